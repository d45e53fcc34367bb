// Stand-in for the User Messaging Platform: shows no consent form; consent completes as given (a test may change that).
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The one ConsentInformation of the stand-in; not part of the real library. */
public final class StandInConsentInformation implements ConsentInformation {
	static final StandInConsentInformation INSTANCE = new StandInConsentInformation();

	/** What the user is taken to have answered; tests may set it. */
	public static volatile boolean consentGiven = true;
	private volatile boolean updated;

	private StandInConsentInformation() {
	}

	/** Forgets the completed update and restores the default answer (for tests). */
	public static void reset() {
		INSTANCE.updated = false;
		consentGiven = true;
	}

	@Override
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		// The parameters are ignored and onFailure is never called, unlike the library, whose
		// update can fail.
		new Handler(Looper.getMainLooper()).post(() -> {
			updated = true;
			onSuccess.onConsentInfoUpdateSuccess();
		});
	}

	@Override
	public boolean canRequestAds() {
		return updated && consentGiven;
	}
}
