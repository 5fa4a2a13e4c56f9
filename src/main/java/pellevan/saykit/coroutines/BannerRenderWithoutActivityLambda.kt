/*
 * Binds a banner format and target view so that a later call renders the banner through the owner
 * with null in place of an activity.
 */
package pellevan.saykit.coroutines

import android.view.View
import com.applovin.mediation.MaxAdFormat
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

/**
 * Renders the banner without an activity.
 */
internal class BannerRenderWithoutActivityLambda(
    private val owner: AdBannerRenderer,
    private val format: MaxAdFormat,
    private val view: View,
) {
    operator fun invoke() {
        owner.render(format, view, null)
    }
}
