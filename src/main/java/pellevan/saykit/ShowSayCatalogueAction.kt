package pellevan.saykit

import pellevan.shared.util.getOrEmpty

internal class ShowSayCatalogueAction(
    private val placement: String?,
    private val params: String?,
    private val callback: SayKitSayCatalogShownCallback?,
) {
    suspend operator fun invoke() {
        // Placement and params may be null and go through getOrEmpty first; the callback is passed
        // as given.
        SayKit.sayCatalogueManager.show(placement.getOrEmpty(), params.getOrEmpty(), callback)
    }
}
