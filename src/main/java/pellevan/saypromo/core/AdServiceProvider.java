package pellevan.saypromo.core;

/**
 * Dependency accessors that ad service code reads its collaborators from.
 */
public interface AdServiceProvider {
    DebugEventSender getDebugEventSender();

    HttpClient getNetworkInfo();

    BidResponseParser getStorage();

    AdInfoWrapper getTimer();
}
