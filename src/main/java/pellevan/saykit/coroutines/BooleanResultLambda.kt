/*
 * Identity suspend function on Boolean, so true returns true and false returns false.
 */
package pellevan.saykit.coroutines

internal class BooleanResultLambda : suspend (Boolean) -> Boolean {
    override suspend operator fun invoke(result: Boolean): Boolean = result
}
