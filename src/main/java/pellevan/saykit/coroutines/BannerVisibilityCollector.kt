package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

// Combines the banner visibility, the game activity state and the banner view and collects the result until cancelled.
internal fun <V, C, B> BannerVisibilityCollector(
    visibilities: Flow<V>,
    created: Flow<C>,
    createViewFlow: (AppLovinSdk, MaxAdFormat, String?) -> Flow<B>,
    sdk: AppLovinSdk,
    format: MaxAdFormat,
    adUnitId: String?,
    transform: suspend (V, C, B) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    combine(visibilities, created, createViewFlow(sdk, format, adUnitId), transform).collect()
}
