package pellevan.saykit.coroutines

import pellevan.saykit.feature.say_catalogue.SayCatalogueManagerDependencies

/**
 * Both strings go to show unchanged and in this order.
 */
internal suspend fun showCatalogueLambda(arg0: SayCatalogueManagerDependencies, arg1: String, arg2: String): Unit = arg0.sayCatalogue.show(arg1, arg2)
