/*
 * Pairs a purchase-checker response DTO with a string token. The constructor takes the response
 * first and the token second.
 */
package pellevan.saykit.coroutines;

import pellevan.saykit.feature.purchase.checker.PurchaseCheckerResponseDto;

public final class PurchaseCheckerResponsePair {

    public final String token;
    public final PurchaseCheckerResponseDto response;

    public PurchaseCheckerResponsePair(PurchaseCheckerResponseDto response, String token) {
        this.response = response;
        this.token = token;
    }
}
