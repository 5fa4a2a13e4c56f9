@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

/**
 * Holds initIfNeeded's locals across suspension; on resume the owner reads its arguments back from
 * these fields.
 */
class BannerInitContinuation(
  val owner: AdBannerRenderer,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var bannerManager: AdBannerRenderer? = null
  var adFormat: MaxAdFormat? = null
  var sdk: AppLovinSdk? = null
  var adUnitId: String? = null
  var sdkKey: String? = null
  var adFormatName: String? = null
  var result: Result<Any?>? = null
  var label: Int = 0
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Flag the frame as resumed so the owner continues from the saved label.
    label = label or Int.MIN_VALUE
    // Nulls stand in for arguments because the resumed call takes them from this frame.
    return owner.initIfNeeded(null, null, null, null, null, null, this)
  }
}
