// Stand-in for the User Messaging Platform: shows no consent form; consent completes as given (a test may change that).
package com.google.android.ump;

public interface ConsentForm {
	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}
}
