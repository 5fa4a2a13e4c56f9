/*
 * Supplies debug event sending, HTTP, bid response parsing and wrapped ad info.
 */
package pellevan.saypromo.core;

public interface AdServiceProvider {
    DebugEventSender getDebugEventSender();

    HttpClient getHttpClient();

    BidResponseParser getBidResponseParser();

    AdInfoWrapper getAdInfo();
}
