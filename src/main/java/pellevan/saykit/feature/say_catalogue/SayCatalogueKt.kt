/*
 * Forwards every catalogue call to the shared CatalogueManager, supplying the injected context for
 * init and show.
 */
package pellevan.saykit.feature.say_catalogue

import pellevan.shared.platform.CatalogueManager

internal fun SayCatalogue(dependencies: SayCatalogue.Dependencies): SayCatalogue {
    class SayCatalogueImpl(dependencies: SayCatalogue.Dependencies) : SayCatalogue,
        SayCatalogue.Dependencies by dependencies {
        override fun init(url: String, disableCache: Boolean) =
            CatalogueManager.init(context, url, disableCache)

        /**
         * The callback is stored on CatalogueManager itself, not on this instance, so any later
         * assignment replaces it for every caller.
         */
        override fun setEventCallback(callback: CatalogueManager.EventCallback) {
            CatalogueManager.eventCallback = callback
        }

        override fun setShownCallback(callback: CatalogueManager.ShownCallback) {
            CatalogueManager.shownCallback = callback
        }

        override fun show(placement: String, params: String) =
            CatalogueManager.show(context, placement, params)
    }

    return SayCatalogueImpl(dependencies)
}
