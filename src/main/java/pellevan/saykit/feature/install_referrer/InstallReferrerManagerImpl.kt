/*
 * Loads and reports the install referrer when storage does not yet record a success. init times
 * the load and then handles the result. Failures are tracked as install_referrer_error with a
 * label, and a details error is also logged, tracked as an exception and recorded in Crashlytics.
 * Only an Ok result sets the storage flag and installReferrer, so a failed load runs again on the
 * next init.
 */
package pellevan.saykit.feature.install_referrer

internal class InstallReferrerManagerImpl(
  private val dependencies: InstallReferrerManager.Dependencies,
) : InstallReferrerManager,
  InstallReferrerManager.Dependencies by dependencies {

  /**
   * Set only in the Ok branch, so it stays null in any process where init returned early because
   * the flag was already stored.
   */
  override var installReferrer: String? = null
    private set

  private fun trackError(description: String?) {
    eventsTracker.track(
      event = "install_referrer_error",
      paramString1 = description,
    )
  }

  override suspend fun init() {
    logger.logDebug("[InstallReferrerManager][init]")

    if (storage.installReferrerSent) {
      return
    }

    // The start mark taken before the load; getDiff turns it into the elapsed load time used in
    // logs and events.
    val startTime = currentDuration.value
    val result = installReferrerLoader.load()
    val loadTime = timeDiffer.getDiff(startTime)

    // Local function that captures result and loadTime; it is called once, straight after its
    // definition.
    fun processResult() {
      logger.logDebug("[InstallReferrerManager][processResult] result=$result, loadTime=$loadTime")
      when (result) {
        is InstallReferrerResult.DeveloperError -> trackError("DEVELOPER_ERROR")
        is InstallReferrerResult.FeatureNotSupported -> trackError("FEATURE_NOT_SUPPORTED")
        is InstallReferrerResult.PermissionError -> trackError("PERMISSION_ERROR")
        is InstallReferrerResult.ServiceDisconnected -> trackError("SERVICE_DISCONNECTED")
        is InstallReferrerResult.ServiceUnavailable -> trackError("SERVICE_UNAVAILABLE")
        is InstallReferrerResult.Unknown -> trackError("UNKNOWN(code=${result.code})")
        is InstallReferrerResult.ReferrerDetailsError -> {
          val throwable = result.throwable

          logger.logError("[InstallReferrerManager][onReferrerDetailsError]", throwable)
          eventsTracker.track(
            event = "sk_exception",
            paramString1 = "[InstallReferrerManager][onReferrerDetailsError]",
            paramString2 = throwable.message,
          )
          firebaseCrashlyticsWrapper.recordException(throwable)

          // The message may be null, in which case the error event carries no description.
          trackError(throwable.message)
        }
        is InstallReferrerResult.Ok -> {
          logger.logDebug("[InstallReferrerManager][onOk] result=$result, loadTime=$loadTime")

          // Once set, later init calls return at the flag check, so the load and this event happen
          // again only if storage loses the flag.
          storage.installReferrerSent = true
          this.installReferrer = result.installReferrer

          // The load time is truncated to whole seconds, e.g. a 2.7 s load is sent as 2.
          eventsTracker.track(
            event = "install_referrer",
            paramInt1 = result.referrerClickTimestampSeconds.toInt(),
            paramInt2 = result.installBeginTimestampSeconds.toInt(),
            paramInt3 = loadTime.inWholeSeconds.toInt(),
            paramString1 = result.installReferrer,
          )
        }
      }
    }

    processResult()
  }
}
