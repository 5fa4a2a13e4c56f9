/*
 * Controls logger output with two flags. isDebug is saved in PlayerPrefs, and isEnabled is set at
 * runtime. Logging is on only when both are true, and each setter recomputes the result.
 */
package pellevan.saykit.domain

import pellevan.saykit.ServiceLocator
import pellevan.saykit.platform.Logger
import pellevan.saykit.unity.PlayerPrefs

internal object SayKitDebug {

    private val logger: Logger by ServiceLocator.logger

    /**
     * False until one of the InitDebugLogs overloads runs.
     */
    private var isDebug = false

    private const val KEY = "sayKitDebugFlag"

    private var isEnabled: Boolean = true

    fun InitDebugLogs() {
        isDebug = PlayerPrefs.GetInt(KEY) != 0
        logger.setEnabled(isEnabled && isDebug)
    }

    fun Log(message: String) {
        logger.logDebug(message)
    }

    fun SetEnabled(value: Boolean) {
        isEnabled = value
        logger.setEnabled(isEnabled && isDebug)
    }

    /**
     * Any nonzero value turns debug on. Saving it lets the no-argument overload restore it on a
     * later start.
     */
    fun InitDebugLogs(debug: Int) {
        isDebug = debug != 0
        PlayerPrefs.SetInt(KEY, debug)
        logger.setEnabled(isEnabled && isDebug)
    }
}
