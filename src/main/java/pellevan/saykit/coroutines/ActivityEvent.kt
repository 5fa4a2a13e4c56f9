package pellevan.saykit.coroutines

/**
 * Supertype of the activity lifecycle events that CurrentActivity publishes.
 */
interface ActivityEvent
