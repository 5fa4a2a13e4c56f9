/*
 * Builds the command sender. Every command is first logged and tracked, then routed by its kind
 * string to either the app-events logger wrapper or the Firebase analytics wrapper. The factory
 * returns an anonymous object that takes the Dependencies properties from the given instance, so
 * the private helpers read logger and the wrappers directly. Float takes priority over int when
 * choosing the value, and only positive values are attached. Each payload is a fresh Dictionary,
 * and only the purchase path flushes.
 */
@file:JvmName("LiveUpdatesCommandSenderKt")

package pellevan.saykit.feature.live_updates

import pellevan.saykit.util.Dictionary
import pellevan.saykit.util.asDouble
import pellevan.saykit.util.asStringWithDot

internal fun LiveUpdatesCommandSender(
    dependencies: LiveUpdatesCommandSender.Dependencies,
): LiveUpdatesCommandSender = object : LiveUpdatesCommandSender,
    LiveUpdatesCommandSender.Dependencies by dependencies {
    override fun send(command: LiveUpdatesResponse.Command) {
        // Logging comes before any filtering, so a command with an unknown kind, an empty string
        // or no positive value is still recorded and tracked.
        logCommand(command)
        when (command.kind) {
            "meta_purchase" -> {
                when {
                    // Float wins over int. With float=2.5 and int=3 the purchase is 2.5; with
                    // float=0 and int=3 it is 3.0; if both are zero or negative, no purchase is
                    // sent. The string field is not read on this path.
                    command.float > 0 -> sendFacebookPurchase(command.float.asDouble)
                    command.int > 0 -> sendFacebookPurchase(command.int.asDouble)
                    else -> {}
                }
            }

            else -> {
                // All the remaining kinds need an event name, so an empty string stops here after
                // logging.
                if (command.string.isEmpty()) {
                    return
                }
                // A kind that matches none of the branches below is logged but sends nothing.
                when (command.kind) {
                    "fire_event" -> {
                        when {
                            command.float > 0 -> sendFirebase(command.string, command.float)
                            command.int > 0 -> sendFirebase(command.string, command.int)
                            else -> sendFirebase(command.string)
                        }
                    }

                    "fire_event_usd" -> {
                        // Without a positive value the currency is dropped as well: the event goes
                        // out with no parameters rather than with a zero amount. The
                        // meta_event_usd branch does the same.
                        when {
                            command.float > 0 -> sendFirebaseWithCurrency(command.string, command.float)
                            command.int > 0 -> sendFirebaseWithCurrency(command.string, command.int)
                            else -> sendFirebase(command.string)
                        }
                    }

                    "meta_event" -> {
                        when {
                            command.float > 0 -> sendFacebook(command.string, command.float.asDouble)
                            command.int > 0 -> sendFacebook(command.string, command.int.asDouble)
                            else -> sendFacebook(command.string)
                        }
                    }

                    "meta_event_usd" -> {
                        when {
                            command.float > 0 -> sendFacebookWithCurrency(event = command.string, value = command.float.asDouble)
                            command.int > 0 -> sendFacebookWithCurrency(event = command.string, value = command.int.asDouble)
                            else -> sendFacebook(command.string)
                        }
                    }
                }
            }
        }
    }

    private fun logCommand(command: LiveUpdatesResponse.Command) {
        logger.logDebug("[LiveUpdates][CommandSender] kind=${command.kind}, hash=${command.hash}, " +
            "string=${command.string}, float=${command.float.asStringWithDot}, int=${command.int}")
        eventsTracker.track("sk_command",
            paramString1 = "kind=${command.kind}, hash=${command.hash}, string=${command.string}, " +
                "float=${command.float.asStringWithDot}, int=${command.int}")
    }

    private fun sendFacebook(event: String) {
        appEventsLoggerWrapper.logEvent(event, null as Dictionary?)
    }

    private fun sendFacebook(event: String, value: Double) {
        appEventsLoggerWrapper.logEvent(event, value, null as Dictionary?)
    }

    // Sends the standard purchase event with a product content type and USD currency, then flushes
    // the wrapper. No other path here calls flush.
    private fun sendFacebookPurchase(value: Double) {
        val extra = Dictionary()
        extra.putString("fb_content_type", "product")
        extra.putString("fb_currency", "USD")
        appEventsLoggerWrapper.logEvent("fb_mobile_purchase", value, extra)
        appEventsLoggerWrapper.flush()
    }

    private fun sendFacebookWithCurrency(event: String, value: Double) {
        val extra = Dictionary()
        extra.putString("fb_currency", "USD")
        appEventsLoggerWrapper.logEvent(event, value, extra)
    }

    private fun sendFirebase(event: String) {
        firebaseAnalyticsWrapper.logEvent(event, null as Dictionary?)
    }

    private fun sendFirebase(event: String, value: Float) {
        val extra = Dictionary()
        extra.putFloat("value", value)
        firebaseAnalyticsWrapper.logEvent(event, extra)
    }

    // This overload differs from the Float one only in the Dictionary type stored under value, so
    // integer amounts are not sent as floats.
    private fun sendFirebase(event: String, value: Int) {
        val extra = Dictionary()
        extra.putInt("value", value)
        firebaseAnalyticsWrapper.logEvent(event, extra)
    }

    private fun sendFirebaseWithCurrency(event: String, value: Float) {
        val extra = Dictionary()
        extra.putFloat("value", value)
        extra.putString("currency", "USD")
        firebaseAnalyticsWrapper.logEvent(event, extra)
    }

    private fun sendFirebaseWithCurrency(event: String, value: Int) {
        val extra = Dictionary()
        extra.putInt("value", value)
        extra.putString("currency", "USD")
        firebaseAnalyticsWrapper.logEvent(event, extra)
    }
}
