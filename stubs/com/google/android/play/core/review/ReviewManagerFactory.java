// Stand-in for Play In-App Review (the served AAR cannot run here: it needs the Play Store app and its review service): hands out a review manager that grants a request and shows the review card on the activity.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReviewManagerFactory {
    /** The activity each review card was shown on, in order. */
    public static final List<Activity> shownReviews = new CopyOnWriteArrayList<>();

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
                new Handler(Looper.getMainLooper()).post(() -> source.setResult(new ReviewInfo()));
                return source.getTask();
            }

            /** The flow ends as the user leaves the card, without telling whether a review was left. */
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!activity.isFinishing()) {
                        shownReviews.add(activity);
                    }
                    source.setResult(null);
                });
                return source.getTask();
            }
        };
    }
}
