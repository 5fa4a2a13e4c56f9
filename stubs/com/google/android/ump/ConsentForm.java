// Stand-in for the Google User Messaging Platform (UMP) consent SDK (not served here): a consent form answered by UserMessagingPlatform.formOutcome.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation consentInformation;
    private boolean shown;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    /**
     * A form is shown once. Accept stores OBTAINED, dismiss leaves the status as it is, error
     * reports a FormError; the listener runs on the main looper.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                listener.onConsentFormDismissed(new FormError(UserMessagingPlatform.ERROR_INVALID_OPERATION, "Consent form has already been shown"));
                return;
            }
            if (activity == null || activity.isFinishing()) {
                listener.onConsentFormDismissed(new FormError(UserMessagingPlatform.ERROR_INVALID_OPERATION, "Activity is not usable"));
                return;
            }
            shown = true;
            UserMessagingPlatform.shownForms.add(UserMessagingPlatform.formOutcome);
            switch (UserMessagingPlatform.formOutcome) {
                case ACCEPT:
                    consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
                    listener.onConsentFormDismissed(null);
                    break;
                case DISMISS:
                    listener.onConsentFormDismissed(null);
                    break;
                default:
                    listener.onConsentFormDismissed(new FormError(UserMessagingPlatform.ERROR_INTERNAL, "Consent form failed"));
                    break;
            }
        });
    }
}
