/*
 * Declares a suspending open call that takes a nullable product id, along with the dependencies
 * that an instance is built from.
 */
package pellevan.saykit.feature.google_play_subscriptions

import pellevan.saykit.platform.Logger
import pellevan.saykit.ui.ExternalBrowser
import pellevan.shared.common.AppInfo

internal interface GooglePlaySubscriptions {
  public suspend fun open(productId: String?)

  public interface Dependencies {
    public val appInfo: AppInfo
    public val externalBrowser: ExternalBrowser
    public val logger: Logger
  }
}

/**
 * Factory that hides the implementation class, so callers only see the interface.
 */
internal fun GooglePlaySubscriptions(
  dependencies: GooglePlaySubscriptions.Dependencies,
): GooglePlaySubscriptions = GooglePlaySubscriptionsImpl(dependencies)
