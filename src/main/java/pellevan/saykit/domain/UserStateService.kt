package pellevan.saykit.domain

import pellevan.saykit.unity.PlayerPrefs

/**
 * Keeps the player's lifetime state in PlayerPrefs: sessions started, level attempts and
 * completions with the highest level completed, seconds spent in full-screen ads and whether the
 * tutorial was finished. The state goes out with each session start and with the tutorial end.
 */
internal object UserStateService {
    private const val SAYKIT_USER_SESSIONS = "SAYKIT_USER_SESSIONS"
    private const val SAYKIT_USER_LEVEL_ATTEMPTS = "SAYKIT_USER_LEVEL_ATTEMPTS"
    private const val SAYKIT_USER_LEVEL_COMPLETES = "SAYKIT_USER_LEVEL_COMPLETES"
    private const val SAYKIT_USER_LEVEL_MAX = "SAYKIT_USER_LEVEL_MAX"
    private const val SAYKIT_USER_AD_SPENT = "SAYKIT_USER_AD_SPENT"
    private const val SAYKIT_USER_TUTORIAL_FINISHED = "SAYKIT_USER_TUTORIAL_FINISHED"

    private fun increment(key: String, amount: Int = 1): Int {
        val value = PlayerPrefs.GetInt(key) + amount
        PlayerPrefs.SetInt(key, value)
        return value
    }

    // The four counters go in param1..4; the tutorial flag and the highest completed level as text.
    private fun trackState(name: String) {
        AnalyticsEvent.trackEvent(
            name,
            PlayerPrefs.GetInt(SAYKIT_USER_SESSIONS),
            PlayerPrefs.GetInt(SAYKIT_USER_LEVEL_ATTEMPTS),
            PlayerPrefs.GetInt(SAYKIT_USER_LEVEL_COMPLETES),
            PlayerPrefs.GetInt(SAYKIT_USER_AD_SPENT),
            extra1 = PlayerPrefs.GetInt(SAYKIT_USER_TUTORIAL_FINISHED).toString(),
            extra2 = PlayerPrefs.GetInt(SAYKIT_USER_LEVEL_MAX).toString(),
        )
    }

    /**
     * Called once init is done, so the reported count includes this session.
     */
    fun SessionStart() {
        increment(SAYKIT_USER_SESSIONS)
        trackState("user_state")
    }

    /**
     * Only the first call per install counts; later calls change and send nothing.
     */
    fun FinishTutorial() {
        if (PlayerPrefs.GetInt(SAYKIT_USER_TUTORIAL_FINISHED) == 1) {
            return
        }
        PlayerPrefs.SetInt(SAYKIT_USER_TUTORIAL_FINISHED, 1)
        trackState("tutorial_completed")
    }

    /**
     * seconds is the time from the show request to the close. A negative value, from a clock
     * change, is ignored.
     */
    fun AddAdSpent(seconds: Int) {
        if (seconds <= 0) {
            return
        }
        increment(SAYKIT_USER_AD_SPENT, seconds)
    }

    fun LevelAttempt() {
        increment(SAYKIT_USER_LEVEL_ATTEMPTS)
    }

    fun LevelComplete(level: Int) {
        increment(SAYKIT_USER_LEVEL_COMPLETES)
        if (level > PlayerPrefs.GetInt(SAYKIT_USER_LEVEL_MAX)) {
            PlayerPrefs.SetInt(SAYKIT_USER_LEVEL_MAX, level)
        }
    }
}
