// Stand-in for the User Messaging Platform: shows no consent form; consent completes as given (a test may change that).
package com.google.android.ump;

public class ConsentRequestParameters {
	private final boolean tagForUnderAgeOfConsent;

	ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
		this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
	}

	public static final class Builder {
		private boolean tagForUnderAgeOfConsent;

		public Builder() {
		}

		public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
			this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters(tagForUnderAgeOfConsent);
		}
	}
}
