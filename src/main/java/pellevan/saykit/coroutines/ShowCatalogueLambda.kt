/*
 * Shows the catalogue held by the dependencies, passing placement and params through unchanged.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.say_catalogue.SayCatalogueManagerDependencies

internal suspend fun showCatalogueLambda(dependencies: SayCatalogueManagerDependencies, placement: String, params: String): Unit = dependencies.sayCatalogue.show(placement, params)
