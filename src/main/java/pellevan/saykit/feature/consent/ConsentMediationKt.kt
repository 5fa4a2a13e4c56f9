/*
 * Factory that returns ConsentMediationImpl typed as the ConsentMediation interface.
 */
package pellevan.saykit.feature.consent

internal fun ConsentMediation(dependencies: ConsentMediation.Dependencies): ConsentMediation {
    return ConsentMediationImpl(dependencies)
}
