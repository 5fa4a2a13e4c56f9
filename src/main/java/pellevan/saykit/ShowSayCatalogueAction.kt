package pellevan.saykit

import pellevan.shared.util.getOrEmpty

internal class ShowSayCatalogueAction(
    private val category: String?,
    private val source: String,
    private val callback: SayKitSayCatalogShownCallback?,
) {
    suspend operator fun invoke() {
        // Category may be null and goes through getOrEmpty first; source and callback are passed
        // as given.
        SayKit.sayCatalogueManager.show(category.getOrEmpty(), source, callback)
    }
}
