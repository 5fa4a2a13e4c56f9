package pellevan.saykit.coroutines

import pellevan.saykit.feature.say_catalogue.SayCatalogueManagerDependencies

/**
 * Both strings go to show unchanged and in this order.
 */
internal suspend fun showCatalogueLambda(listener: SayCatalogueManagerDependencies, placement: String, params: String): Unit = listener.sayCatalogue.show(placement, params)
