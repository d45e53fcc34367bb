// Stand-in for Google Mobile Ads: loads and shows no ads; lets the app's code run its paths.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	/** The banner is 50 dp high, or 90 dp when the width is 728 dp or more. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// The context goes unused here, unlike the library, which sizes the banner to the device.
		return new AdSize(width >= 728 ? 90 : 50);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
