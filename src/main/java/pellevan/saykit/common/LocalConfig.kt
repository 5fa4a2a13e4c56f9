/*
 * Exposes the current SayKitConfig: the default implementation reads SKManager.config again on
 * every access of value.
 */
package pellevan.saykit.common

import pellevan.saykit.SKManager
import pellevan.saykit.SayKitConfig

internal interface LocalConfig {

    val value: SayKitConfig
}

internal fun LocalConfig(): LocalConfig = object : LocalConfig {

    override val value: SayKitConfig
        get() = SKManager.config
}
