/*
 * Access point for the advertising ID, config, session state, and the ad request handler and
 * loader.
 */
package pellevan.saypromo.core;

import pellevan.shared.manager.AdvertisingIdManager;

public interface AdRuntime {

    AdvertisingIdManager getAdvertisingIdManager();

    ConfigProvider getConfigProvider();

    SessionInfo getSessionInfo();

    AdRequestHandler getRequestHandler();

    AdRequestLoader getRequestLoader();
}
