/*
 * Captures a purchase checker request and its owner so that invoking the object turns the request
 * into JSON through the owner's JSON parser.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.purchase.checker.DefaultPurchaseChecker
import pellevan.saykit.feature.purchase.checker.PurchaseCheckerRequestDto

/**
 * Serializes a purchase checker request to JSON.
 */
internal class PurchaseCheckerSerializeLambda(
    private val owner: DefaultPurchaseChecker,
    private val dto: PurchaseCheckerRequestDto,
) {
    operator fun invoke() = owner.dependencies.jsonParser.serializePurchaseCheckerRequestDto(
        dto,
)
}
