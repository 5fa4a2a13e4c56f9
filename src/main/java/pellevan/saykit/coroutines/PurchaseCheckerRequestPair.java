/*
 * Pairs a purchase-checker request DTO with a string token so the two travel together as one
 * value.
 */
package pellevan.saykit.coroutines;

import pellevan.saykit.feature.purchase.checker.PurchaseCheckerRequestDto;

public final class PurchaseCheckerRequestPair {

    public final PurchaseCheckerRequestDto request;
    public final String token;

    public PurchaseCheckerRequestPair(PurchaseCheckerRequestDto request, String token) {
        this.request = request;
        this.token = token;
    }
}
