/*
 * Records whether the app was launched from a push message and reports it later. init inspects the
 * launch Bundle and stores the flag and the extra string in this instance. track sends
 * notification_start only if init saw a push bundle, so init must run first.
 */
package pellevan.saykit.common

import android.os.Bundle

internal interface NotificationTracker {

    fun init(bundle: Bundle?)

    fun track()

    interface Dependencies {
        val eventsTracker: EventsTracker
    }
}

internal fun NotificationTracker(
    dependencies: NotificationTracker.Dependencies,
): NotificationTracker = object : NotificationTracker, NotificationTracker.Dependencies by dependencies {

    override fun init(bundle: Bundle?) {
        // A null bundle leaves fromPush false, so track sends nothing.
        if (bundle == null) {
            return
        }
        // Set only when the launch bundle comes from a push message
        if (bundle.containsKey("google.message_id") || bundle.containsKey("adm_message_priority")) {
            fromPush = true
            // getString returns null when "extra" is absent, and the event then carries a null
            // paramString1.
            extra = bundle.getString("extra")
        }
    }

    override fun track() {
        if (fromPush) {
            eventsTracker.track(
                event = "notification_start",
                paramString1 = extra,
            )
        }
    }

    private var fromPush = false
    private var extra: String? = null
}
