package pellevan.saypromo.core;

/**
 * Dependency accessors that ad service code reads its collaborators from.
 */
public interface AdServiceProvider {
    DebugEventSender getDebugEventSender();

    HttpClient getNetworkInfo();

    JsonParser2 getStorage();

    AdInfoWrapper getTimer();
}
