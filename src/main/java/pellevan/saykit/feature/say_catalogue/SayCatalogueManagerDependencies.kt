package pellevan.saykit.feature.say_catalogue

/**
 * What the catalogue jobs read from the manager: the catalogue and the logger, tracker and crash
 * reporter, all of which the manager takes as its dependencies.
 */
internal typealias SayCatalogueManagerDependencies = SayCatalogueManager.Dependencies
