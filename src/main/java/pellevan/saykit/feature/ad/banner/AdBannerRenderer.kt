/*
 * Implements AdBannerManager by delegating every dependency to the supplied object and driving
 * banners through flows. show and hide only set the visibilities state. initIfNeeded launches
 * native init, web init and a collector that receives visibilities, the activity's created flow
 * and createViewFlow. render then places a banner view in a lazily built FrameLayout at the bottom
 * of the activity's content view, or detaches it. The refresh timeout getters apply one shared
 * floor to remote settings.
 */
package pellevan.saykit.feature.ad.banner

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import pellevan.saykit.coroutines.BannerNativeInitLambda
import pellevan.saykit.coroutines.BannerVisibilityCollector
import pellevan.saykit.coroutines.BannerVisibilityLambda
import pellevan.saykit.coroutines.BannerWebInitLambda
import pellevan.saykit.coroutines.BannerWorkWaiter
import pellevan.saykit.data.RCAdsSettingsDTO
import pellevan.saykit.domain.PlatformManager
import pellevan.saykit.util.removeFromParent
import pellevan.saykit.util.suspendLaunch

internal class AdBannerRenderer(
    dependencies: AdBannerManager.Dependencies,
) : AdBannerManager, AdBannerManager.Dependencies by dependencies {

    /**
     * Created with no replay or buffer, so events emitted while nothing collects are dropped.
     */
    override val events = MutableSharedFlow<AdBannerEvent>()
    /**
     * Requested visibility, false until show is called. As a StateFlow it skips repeated equal
     * values, so calling show twice emits only once.
     */
    val visibilities = MutableStateFlow(false)

    /**
     * Container reused across renders. It stays null until render first runs with an activity.
     */
    private var viewGroup: ViewGroup? = null

    /**
     * Set only after an SDK is present, so initIfNeeded launches its jobs at most once per
     * renderer.
     */
    private var initialized = false

    /**
     * Each collection runs a fresh AdBannerLoop bound to this renderer. It is passed as a function
     * reference to the visibility collector.
     */
    fun createViewFlow(
        appLovinSdk: AppLovinSdk,
        format: MaxAdFormat,
        maxWebAdId: String?,
    ): Flow<View> = channelFlow { with(AdBannerLoop(this@AdBannerRenderer, format, appLovinSdk, maxWebAdId)) { run() } }

    /**
     * The background colour comes from remote config.
     */
    private fun createViewGroup(): ViewGroup {
        val viewGroup = FrameLayout(context)
        val color = parseColor()
        viewGroup.setBackgroundColor(color)
        // Intercepts clicks on the banner background.
        viewGroup.setOnClickListener { }
        return viewGroup
    }

    /**
     * Values below MIN_REFRESH_TIME are logged, tracked as sk_warning and raised. For example,
     * native_refresh_timeout 5 gives 5s, below 10s, so 10s is returned, while 30 stays 30s.
     */
    internal fun getNativeMaxRefreshTimeout(settings: RCAdsSettingsDTO): Duration {
        var timeout = settings.native_refresh_timeout.seconds
        if (timeout < MIN_REFRESH_TIME) {
            val msg = "[AdBannerManager][getNativeMaxRefreshTimeout] timeout=${timeout}"
            logger.logWarning(msg)
            eventsTracker.track("sk_warning", paramString1 = msg)
            timeout = MIN_REFRESH_TIME
        }
        return timeout
    }

    /**
     * Same floor rule as the maximum, applied to native_refresh_min_timeout on its own.
     */
    internal fun getNativeMinRefreshTimeout(settings: RCAdsSettingsDTO): Duration {
        var timeout = settings.native_refresh_min_timeout.seconds
        if (timeout < MIN_REFRESH_TIME) {
            val msg = "[AdBannerManager][getNativeMinRefreshTimeout] timeout=${timeout}"
            logger.logWarning(msg)
            eventsTracker.track("sk_warning", paramString1 = msg)
            timeout = MIN_REFRESH_TIME
        }
        return timeout
    }

    /**
     * Same floor rule, applied to the web banner_refresh_timeout.
     */
    internal fun getWebRefreshTimeout(settings: RCAdsSettingsDTO): Duration {
        var timeout = settings.banner_refresh_timeout.seconds
        if (timeout < MIN_REFRESH_TIME) {
            val msg = "[AdBannerManager][getWebRefreshTimeout] timeout=${timeout}"
            logger.logWarning(msg)
            eventsTracker.track("sk_warning", paramString1 = msg)
            timeout = MIN_REFRESH_TIME
        }
        return timeout
    }

    private fun initViewGroup(): ViewGroup {
        val viewGroup = createViewGroup()
        this.viewGroup = viewGroup
        return viewGroup
    }

    /**
     * Any throwable while reading or parsing the colour string falls back to white.
     */
    private fun parseColor(): Int {
        return try {
            val colorString = remoteConfigManager.remoteConfig.ads_settings.banner_bg_color
            Color.parseColor(colorString)
        } catch (th: Throwable) {
            Color.WHITE
        }
    }

    fun render(format: MaxAdFormat, view: View, activity: Activity?) {
        when {
            // A null activity means hide: the container is detached and emptied, and nothing
            // happens if it was never created.
            activity == null -> {
                logger.logDebug("[AdBannerManager][render][hide]")
                val viewGroup = viewGroup ?: return
                viewGroup.removeFromParent()
                viewGroup.removeAllViews()
            }

            else -> {
                logger.logDebug("[AdBannerManager][render][show]")
                // Both the container and the banner are detached first, because Android's addView
                // throws when a child already has a parent.
                val viewGroup = viewGroup ?: initViewGroup()
                viewGroup.removeFromParent()
                viewGroup.removeAllViews()
                view.removeFromParent()
                // The banner's height is the format's height in dp converted to pixels, centred in
                // the container.
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    PlatformManager.dpToPx(format.size.height),
                    Gravity.CENTER
                )
                viewGroup.addView(view, layoutParams)
                // The container docks at the bottom with the background banner height. If no
                // content view is found, it stays detached.
                activity.findViewById<ViewGroup>(android.R.id.content)?.let {
                    val height = PlatformManager.getBackgroundBannerSize()
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height,
                        Gravity.BOTTOM
                    )
                    it.addView(viewGroup, params)
                }
            }
        }
    }

    /**
     * Only the state changes; the visibility collector reacts to it.
     */
    override fun hide() {
        logger.logDebug("[AdBannerManager][hide]")
        visibilities.value = false
    }

    override suspend fun initIfNeeded(
        format: MaxAdFormat,
        appLovinSdk: AppLovinSdk?,
        amazonLeaderAdId: String?,
        amazonNormalAdId: String?,
        maxNativeAdId: String?,
        maxWebAdId: String?
    ) {
        logger.logDebug("[AdBannerManager][initIfNeeded] amazonLeaderAdId=$amazonLeaderAdId, amazonNormalAdId=$amazonNormalAdId, maxNativeAdId=$maxNativeAdId, maxWebAdId=$maxWebAdId")
        // A null SDK returns before initialized is set, so a later call that passes an SDK can
        // still initialise.
        if (appLovinSdk == null) {
            return
        }
        if (initialized) {
            return
        }
        initialized = true
        suspendLaunch { BannerNativeInitLambda(this@AdBannerRenderer, appLovinSdk, maxNativeAdId)(this) }
        suspendLaunch { BannerWebInitLambda(this@AdBannerRenderer, format, amazonLeaderAdId, amazonNormalAdId)(this) }
        // Observing visibilities and activity creation, this collector builds views through
        // createViewFlow and hands them to BannerVisibilityLambda.
        suspendLaunch(block = BannerVisibilityCollector(visibilities, gameActivity.created, ::createViewFlow, appLovinSdk, format, maxWebAdId, BannerVisibilityLambda(this, format)::invoke))
    }

    override fun show() {
        logger.logDebug("[AdBannerManager][show]")
        visibilities.value = true
    }

    /**
     * These thin wrappers expose the delegated loaders, forwarders and waiter to the loop and
     * lambdas that receive this renderer.
     */
    internal suspend fun loadNativeBanner(format: MaxAdFormat) = adBannerNativeLoader.load(format)

    internal suspend fun loadWebBanner(format: MaxAdFormat, appLovinSdk: AppLovinSdk, adUnitId: String?) =
        adBannerWebLoader.load(appLovinSdk, format, adUnitId)

    internal suspend fun trackRevenue(banner: AdBanner) = revenuePaidEventsForwarder(banner, this)

    internal suspend fun trackClicks(banner: AdBanner) = clickEventsForwarder(banner, this)

    internal suspend fun awaitReady() = BannerWorkWaiter(this).await()
}
