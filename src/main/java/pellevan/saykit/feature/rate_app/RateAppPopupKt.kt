/*
 * Shows the Google Play in-app review by turning two Play Core tasks into suspend calls. show
 * creates a ReviewManager, requests ReviewInfo, waits for the game activity and then launches the
 * review flow, returning Success once that task completes. Any failed task is rethrown to the
 * caller.
 */
package pellevan.saykit.feature.rate_app

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal fun RateAppPopup(deps: RateAppPopup.Dependencies): RateAppPopup =
    object: RateAppPopup, RateAppPopup.Dependencies by deps {
        // Whichever listener fires resumes the coroutine; a failure resumes with the exception, so
        // the call throws it.
        private suspend fun loadReviewInfo(reviewManager: ReviewManager): ReviewInfo = suspendCancellableCoroutine { continuation ->
            reviewManager.requestReviewFlow().apply {
                addOnFailureListener { exception -> continuation.resumeWithException(exception) }
                addOnSuccessListener { reviewInfo -> continuation.resume(reviewInfo) }
            }
        }

        private suspend fun showReview(
            reviewManager: ReviewManager,
            activity: Activity,
            reviewInfo: ReviewInfo,
        ): Unit = suspendCancellableCoroutine { continuation ->
            reviewManager.launchReviewFlow(activity, reviewInfo).apply {
                addOnFailureListener { exception -> continuation.resumeWithException(exception) }
                // Success only means the launch task completed; the task carries no result about a
                // review.
                addOnSuccessListener { continuation.resume(Unit) }
            }
        }

        override suspend fun show(): RateAppPopup.Result {
            val reviewManager: ReviewManager   = ReviewManagerFactory.create(context)
            // ReviewInfo is requested before waiting for the activity, so the request can run
            // while the activity is still being created.
            val reviewInfo = loadReviewInfo(reviewManager)
            val activity = gameActivity.waitActivityCreated()
            showReview(reviewManager, activity, reviewInfo)
            return RateAppPopup.Result.Success()
        }
    }
