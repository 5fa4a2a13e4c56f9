package pellevan.saypromo.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.manager.AdvertisingIdManager;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.platform.CurrentDuration;

/**
 * Full dependency set for ad code: execution, identifiers, device, app, formatting, config and
 * the bid response parser.
 */
public interface AdContext {
    TaskExecutor getExecutor();

    CoroutineScope getScope();

    AdvertisingIdManager getAdvertisingIdManager();

    AppInfo getAppInfo();

    CurrentDuration getCurrentDuration();

    DateTimeFormatter getDateTimeFormatter();

    DeviceIdManager getDeviceIdManager();

    DeviceInfo getDeviceInfo();

    ConfigProvider getConfigProvider();

    BidResponseParser getBidResponseParser();

    SdkInfo getSdkInfo();

    VersionInfo getVersionInfo();
}
