/*
 * Captures the ad format, the view and the activity, so that AdBannerRenderer.render can run as a
 * suspending step inside a coroutine; invoke passes all three on unchanged.
 */
package pellevan.saykit.coroutines

import android.app.Activity
import android.view.View
import com.applovin.mediation.MaxAdFormat
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

internal class BannerRenderLambda(
  val owner: AdBannerRenderer,
  val adFormat: MaxAdFormat,
  val view: View,
  val activity: Activity,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    owner.render(adFormat, view, activity)
  }
}
