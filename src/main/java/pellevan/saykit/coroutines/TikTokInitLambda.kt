/*
 * Starts the TikTok Business SDK with the given config, then turns on level tracking in the
 * controller.
 */
package pellevan.saykit.coroutines

import com.tiktok.TikTokBusinessSdk
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.tiktok.TikTokSdkImpl

internal class TikTokInitLambda(
  val config: TikTokBusinessSdk.TTConfig,
  val controller: TikTokSdkImpl,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    TikTokBusinessSdk.initializeSdk(config)
    // The flag is set only after initializeSdk returns, so if initialization throws, level
    // tracking stays off.
    controller.trackLevelEnabled = true
  }
}
