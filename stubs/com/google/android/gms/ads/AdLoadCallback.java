// Stand-in for Google Mobile Ads: loads and shows no ads; lets the app's code run its paths.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
	public void onAdLoaded(AdT ad) {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}
}
