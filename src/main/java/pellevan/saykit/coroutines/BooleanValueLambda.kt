/*
 * Identity suspend function on Boolean that returns its argument unchanged.
 */
package pellevan.saykit.coroutines

internal class BooleanValueLambda : suspend (Boolean) -> Boolean {
    override suspend operator fun invoke(value: Boolean): Boolean = value
}
