/*
 * Declares the catalogue facade: init with a URL and cache flag, setters for the event and shown
 * callbacks, and show for a placement with params.
 */
package pellevan.saykit.feature.say_catalogue

import android.content.Context
import pellevan.shared.platform.CatalogueManager

internal interface SayCatalogue {
    interface Dependencies {
        val context: Context
    }

    fun init(url: String, disableCache: Boolean)
    fun setEventCallback(callback: CatalogueManager.EventCallback)
    fun setShownCallback(callback: CatalogueManager.ShownCallback)
    fun show(placement: String, params: String)
}
