/*
 * Validates arguments and either starts SDK setup or opens the catalogue screen. init trims the
 * URL and passes it to SdkCore.initialize. show trims placement and params, then launches
 * PelleVanCatalogueActivity with them as extras. The two callbacks are global mutable slots on
 * this singleton.
 */
package pellevan.shared.platform

import android.content.Context
import android.content.Intent
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.core.SdkCore
import pellevan.shared.util.trimOrNullIfBlank

object CatalogueManager {
    var shownCallback: ShownCallback? = null
    var eventCallback: EventCallback? = null
    fun show(context: Context, placement: String, params: String? = null) {
        val placementTrimmed = placement
            .trimOrNullIfBlank ?: throw IllegalArgumentException("placement is null or blank")
        // A null or blank params value reaches the activity as null.
        val paramsTrimmed = params?.trimOrNullIfBlank

        // The value is read but not used
        SdkCore.isInitialized

        context.startActivity(
            Intent(context, PelleVanCatalogueActivity::class.java)
                .putExtra("key_placement", placementTrimmed)
                .putExtra("key_params", paramsTrimmed)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun init(context: Context, url: String, disableCache: Boolean = false) {
        // Inverted flag, so caching is on by default.
        val saveCache = !disableCache

        val urlTrimmed = url
            .trimOrNullIfBlank ?: throw IllegalArgumentException("url is null or blank")

        // Any initialization failure is swallowed, so only a blank URL is reported to the caller.
        runCatching {
            SdkCore.initialize(context, urlTrimmed, saveCache)
        }
    }

    fun interface ShownCallback {
        operator fun invoke(placement: String)
    }

    fun interface EventCallback {
        operator fun invoke(event: String, message: String)
    }
}
