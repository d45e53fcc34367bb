// Stand-in for Google Mobile Ads: loads and shows no ads; lets the app's code run its paths.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	private MobileAds() {
	}

	/**
	 * Does nothing, unlike the library, which starts the SDK.
	 */
	public static void initialize(Context context) {
	}
}
