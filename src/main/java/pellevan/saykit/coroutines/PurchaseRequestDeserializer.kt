/*
 * Parses the given JSON string into a purchase checker request DTO, using the JSON parser from the
 * checker's dependencies.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.purchase.checker.DefaultPurchaseChecker

internal class PurchaseRequestDeserializer(
    private val checker: DefaultPurchaseChecker,
    private val json: String
) {
    suspend fun deserialize() = checker.dependencies.jsonParser.deserializePurchaseCheckerRequestDto(json)
}
