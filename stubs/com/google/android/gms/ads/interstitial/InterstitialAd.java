// Stand-in for Google Mobile Ads: every load hands back a blank interstitial that shows nothing; lets the app's code run its paths.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
	/** Every load succeeds: a blank interstitial reaches the callback on the main thread. */
	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new Blank()));
	}

	public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

	public abstract void show(Activity activity);

	/** Shows nothing: show() reports shown and then dismissed to the callback. */
	private static final class Blank extends InterstitialAd {
		private FullScreenContentCallback callback;

		@Override
		public void setFullScreenContentCallback(FullScreenContentCallback callback) {
			this.callback = callback;
		}

		@Override
		public void show(Activity activity) {
			if (callback != null) {
				// Both calls run at once inside show(), unlike the library, which reports them as
				// the ad opens and later closes.
				callback.onAdShowedFullScreenContent();
				callback.onAdDismissedFullScreenContent();
			}
		}
	}
}
