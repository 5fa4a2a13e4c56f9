package pellevan.saykit

import pellevan.shared.util.getOrEmpty

internal class ShowSayCatalogueAction(
    private val category: String?,
    private val source: String?,
    private val callback: SayKitSayCatalogShownCallback?,
) {
    suspend operator fun invoke() {
        // Category and source may be null and go through getOrEmpty first; the callback is passed
        // as given.
        SayKit.sayCatalogueManager.show(category.getOrEmpty(), source.getOrEmpty(), callback)
    }
}
