package pellevan.saykit.coroutines

import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.saykit.feature.say_catalogue.SayCatalogueManagerDependencies

/**
 * The callback here is required, so nothing is returned; failures go to the dependencies's logger,
 * tracker and crash reporter.
 */
internal suspend fun sayCatalogShownJob(
    callback: SayKitSayCatalogShownCallback,
    type: String,
    dependencies: SayCatalogueManagerDependencies,
    tag: String
) {
    try {
        callback.invoke(type)
    } catch (e: Throwable) {
        // A failing game callback is reported instead of propagated
        dependencies.logger.logError(tag, e)
        dependencies.eventsTracker.track(
            "sk_exception",
            paramString1 = tag,
            paramString2 = e.message,
        )
        dependencies.firebaseCrashlyticsWrapper.recordException(e)
    }
}
