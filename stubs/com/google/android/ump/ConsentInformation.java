// Stand-in for the Google User Messaging Platform (UMP) consent SDK (not served here): the consent status, kept in SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final String KEY_STATUS = "consent_status";

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.google.android.ump.standin", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return preferences.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        preferences.edit().putInt(KEY_STATUS, status).apply();
    }

    public void reset() {
        preferences.edit().remove(KEY_STATUS).apply();
    }

    /**
     * A form is always available here, so an unknown status becomes REQUIRED; a status already
     * answered stays. Listeners run on the main looper.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                failureListener.onConsentInfoUpdateFailure(new FormError(UserMessagingPlatform.ERROR_INVALID_OPERATION, "Activity is not usable"));
                return;
            }
            if (!UserMessagingPlatform.online) {
                failureListener.onConsentInfoUpdateFailure(new FormError(UserMessagingPlatform.ERROR_INTERNET, "No network connection"));
                return;
            }
            // The UMP SDK takes the status from its server's answer; this stub sets it only here,
            // by an accepted form, or by reset, and never sets NOT_REQUIRED, so any successful
            // update leaves a form that can be loaded.
            if (getConsentStatus() == ConsentStatus.UNKNOWN) {
                setConsentStatus(ConsentStatus.REQUIRED);
            }
            successListener.onConsentInfoUpdateSuccess();
        });
    }
}
