/*
 * Suspending predicate that returns its shown argument unchanged, with no other check.
 */
package pellevan.saykit.coroutines

internal class ShownPredicate {
    suspend operator fun invoke(shown: Boolean): Boolean {
        return shown
    }
}
