/*
 * Supplies identifiers, device and app details, the current time, date formatting, and SDK and
 * version info. AdInfoWrapper forwards to one of these, and DebugEventSender turns the values into
 * debug query parameters.
 */
package pellevan.saypromo.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.manager.AdvertisingIdManager;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.platform.CurrentDuration;

public interface AdInfoProvider {
    AdvertisingIdManager getAdvertisingIdManager();

    AppInfo getAppInfo();

    CurrentDuration getCurrentDuration();

    DateTimeFormatter getDateTimeFormatter();

    DeviceIdManager getDeviceIdManager();

    DeviceInfo getDeviceInfo();

    SdkInfo getSdkInfo();

    VersionInfo getVersionInfo();
}
