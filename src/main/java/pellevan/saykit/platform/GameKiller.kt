/*
 * Declares a kill action and a factory returning GameKillerImpl built from the dependencies.
 */
package pellevan.saykit.platform

internal interface GameKiller {
    interface Dependencies {
        val logger: Logger
    }

    fun kill()
}

internal fun GameKiller(dependencies: GameKiller.Dependencies): GameKiller =
    GameKillerImpl(dependencies)
