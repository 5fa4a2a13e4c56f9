/*
 * Suspend cleanup for a shown banner that stops its show and refresh jobs, then destroys the
 * banner view.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.ad.banner.AdBanner
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

internal class BannerCleanupLambda(
    private val showJob: Job,
    private val refreshJob: Job,
    private val bannerViewManager: AdBannerRenderer,
    private val bannerView: AdBanner
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        showJob.cancel()
        refreshJob.cancel()
        // Both jobs are only asked to cancel, since cancel does not wait for them to finish.
        // Destroy then runs on the renderer's ui context, and this call suspends until it returns.
        withContext(bannerViewManager.coroutineContexts.ui) {
            bannerView.destroy()
        }
    }
}
