/*
 * Passes each ad info getter straight through to the provider it wraps, with no caching or state
 * of its own. Every call therefore reflects whatever that provider returns at that moment.
 * DebugEventSender skips these getters and reads the provider field directly when it builds debug
 * event URLs.
 */
package pellevan.saypromo.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.manager.AdvertisingIdManager;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.platform.CurrentDuration;

public final class AdInfoWrapper implements AdInfoProvider {

    /**
     * Public, and read directly by DebugEventSender as well as by the forwarding getters below.
     */
    public final AdInfoProvider provider;

    public AdInfoWrapper(AdInfoProvider adInfoProvider) {
        this.provider = adInfoProvider;
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return this.provider.getCurrentDuration();
    }

    @Override
    public final DateTimeFormatter getDateTimeFormatter() {
        return this.provider.getDateTimeFormatter();
    }

    @Override
    public final SdkInfo getSdkInfo() {
        return this.provider.getSdkInfo();
    }

    @Override
    public final DeviceIdManager getDeviceIdManager() {
        return this.provider.getDeviceIdManager();
    }

    @Override
    public final VersionInfo getVersionInfo() {
        return this.provider.getVersionInfo();
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return this.provider.getDeviceInfo();
    }

    @Override
    public final AppInfo getAppInfo() {
        return this.provider.getAppInfo();
    }

    @Override
    public final AdvertisingIdManager getAdvertisingIdManager() {
        return this.provider.getAdvertisingIdManager();
    }
}
