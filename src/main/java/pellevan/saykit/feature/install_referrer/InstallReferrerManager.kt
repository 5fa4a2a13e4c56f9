/*
 * Declares the manager that loads the install referrer, exposes the loaded string, and lists the
 * collaborators it uses: loader, storage flag, timing, logging, event tracking and crash
 * reporting.
 */
package pellevan.saykit.feature.install_referrer

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.Storage
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

internal interface InstallReferrerManager {
  /**
   * Stays null until init handles an Ok result.
   */
  public val installReferrer: String?

  public suspend fun init()

  public interface Dependencies {
    public val currentDuration: CurrentDuration
    public val eventsTracker: EventsTracker
    public val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
    public val installReferrerLoader: InstallReferrerLoader
    public val logger: Logger
    public val storage: Storage
    public val timeDiffer: TimeDiffer
  }
}

internal fun InstallReferrerManager(
  dependencies: InstallReferrerManager.Dependencies,
): InstallReferrerManager = InstallReferrerManagerImpl(dependencies)
