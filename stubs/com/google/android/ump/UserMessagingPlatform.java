// Stand-in for the Google User Messaging Platform (UMP) consent SDK (not served here): hands out consent information and forms.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    /** What a shown form answers; tests set formOutcome before the form is shown. */
    public enum Outcome { ACCEPT, DISMISS, ERROR }

    public static volatile Outcome formOutcome = Outcome.ACCEPT;
    /** False while the device has no network: consent info requests then fail. */
    public static volatile boolean online = true;
    /** The outcome of every form shown so far, in order. */
    public static final List<Outcome> shownForms = new CopyOnWriteArrayList<>();

    static final int ERROR_INTERNAL = 1;
    static final int ERROR_INTERNET = 2;
    static final int ERROR_INVALID_OPERATION = 3;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        // A form exists only once the consent info says consent is asked for.
        ConsentInformation consentInformation = getConsentInformation(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            int status = consentInformation.getConsentStatus();
            if (status == ConsentInformation.ConsentStatus.UNKNOWN || status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                failureListener.onConsentFormLoadFailure(new FormError(ERROR_INVALID_OPERATION, "No available form can be built"));
            } else {
                successListener.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
            }
        });
    }
}
