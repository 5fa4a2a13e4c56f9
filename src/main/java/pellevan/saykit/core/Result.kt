package pellevan.saykit.core

/**
 * Common supertype of outcome markers; an outcome is told apart by its class alone.
 */
internal interface Result
