package pellevan.saykit.coroutines

import pellevan.saykit.common.EventsTracker

/**
 * The tracker's own dependencies (events queue, current session, current date and time), which a
 * delayed track reads after its wait.
 */
internal typealias EventsTrackerSource = EventsTracker.Dependencies
