// Stand-in for Google Mobile Ads: loads and shows no ads; lets the app's code run its paths.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
