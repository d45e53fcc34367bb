// Stand-in for Google Mobile Ads: loads and shows no ads; lets the app's code run its paths.
package com.google.android.gms.ads;

public class AdRequest {
	AdRequest() {
	}

	public static class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
