// Stand-in for Play In-App Review (the served AAR cannot run here: it needs the Play Store app and its review service): a granted review request.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
