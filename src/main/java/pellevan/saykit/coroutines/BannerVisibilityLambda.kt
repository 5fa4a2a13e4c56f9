package pellevan.saykit.coroutines

import android.app.Activity
import android.view.View
import com.applovin.mediation.MaxAdFormat
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

/**
 * Renders the banner on the UI context, with the activity when the banner
 * is visible and one is available, otherwise without it.
 */
internal class BannerVisibilityLambda(
    private val owner: AdBannerRenderer,
    private val format: MaxAdFormat,
) {
    suspend operator fun invoke(
        visible: Boolean,
        activity: Activity?,
        view: View,
    ) {
        val coroutineDispatcher = owner.coroutineContexts.ui
        // Both branches render on the ui context; the activity is passed only when visible and
        // non-null.
        if (visible && activity != null) {
            withContext(coroutineDispatcher) {
                BannerRenderLambda(
                    owner, format,
                    view, activity,
                ).invoke(this)
            }
        } else {
            // A hidden banner or a missing activity still renders, with a null activity, instead
            // of skipping the render.
            withContext(coroutineDispatcher) {
                BannerRenderWithoutActivityLambda(
                    owner, format, view,
                ).invoke()
            }
        }
    }
}
