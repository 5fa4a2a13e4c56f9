/*
 * Produces the JSON payload for a support page request, describing the device, app, session and
 * user context and tagged with the caller's request id and extra text. Every call logs its inputs
 * and then reads each value fresh from the injected dependencies, so the payload reflects state at
 * that moment. Compared with the remote config body, it adds the app key, segment and session, and
 * it sends the system language code.
 */
package pellevan.saykit.feature.support_page;

import com.google.gson.JsonObject;

import pellevan.saykit.common.AdvertisingId;
import pellevan.saykit.common.CurrentSession;
import pellevan.saykit.common.DeviceId;
import pellevan.saykit.common.DeviceInfo;
import pellevan.saykit.common.ExperimentDeviceId;
import pellevan.saykit.common.LocalConfig;
import pellevan.saykit.common.SdkInfo;
import pellevan.saykit.feature.language.LanguageManager;
import pellevan.saykit.feature.remote_config.RemoteConfigManager;
import pellevan.saykit.platform.Logger;
import pellevan.saykit.util.JsonObjectKt;
import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;

public final class SupportPageJsonFactoryImpl implements SupportPageJsonFactory, SupportPageJsonFactory.Dependencies {
    public final SupportPageJsonFactory.Dependencies dependencies;

    public SupportPageJsonFactoryImpl(SupportPageJsonFactory.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final String create(String requestId, String extra) {
        // Both arguments are written to the debug log as given. A null argument appears as the
        // text null in this line.
        getLogger().logDebug("[SupportPageJsonFactory][create] requestId=" + requestId + ", extra=" + extra);

        JsonObject json = new JsonObject();

        // This uses the same local config app key that RemoteConfigUrlFactoryImpl places in its
        // URL path.
        json.addProperty("app", getLocalConfig().getValue().getAppKey());
        json.addProperty("device_id", getDeviceId().getValue());
        json.addProperty("device_name", getDeviceInfo().getName());
        json.addProperty("device_os", getDeviceInfo().getOs());
        json.addProperty("idfa", getAdvertisingId().getValue());
        // lng is the system language code, not the getCurrentLanguage code that the remote config
        // body sends.
        json.addProperty("lng", getLanguageManager().getSystemLanguageCode());
        json.addProperty("requestId", requestId);
        // The SDK code is added as it is here, whereas the remote config body converts it to a
        // string first.
        json.addProperty("saykit", getSdkInfo().getCode());
        // segment is read from the runtime part of the remote config the manager currently holds.
        json.addProperty("segment", getRemoteConfigManager().getRemoteConfig().getRuntime().getSegment());
        json.addProperty("session", getCurrentSession().getValue());
        json.addProperty("version", getAppInfo().getVersion().getName());

        JsonObjectKt.putProperty(json, "client_time", getCurrentDateTime().getValueWithTimezone());
        JsonObjectKt.putProperty(json, "edid", getExperimentDeviceId().getValue());
        // extra goes through putProperty like the time and experiment id, so a null extra is dealt
        // with by that helper rather than by addProperty.
        JsonObjectKt.putProperty(json, "extra", extra);

        // Keys appear in the output in the same order as the calls above.
        return json.toString();
    }

    @Override
    public final AdvertisingId getAdvertisingId() {
        return dependencies.getAdvertisingId();
    }

    @Override
    public final AppInfo getAppInfo() {
        return dependencies.getAppInfo();
    }

    @Override
    public final CurrentDateTime getCurrentDateTime() {
        return dependencies.getCurrentDateTime();
    }

    @Override
    public final CurrentSession getCurrentSession() {
        return dependencies.getCurrentSession();
    }

    @Override
    public final DeviceId getDeviceId() {
        return dependencies.getDeviceId();
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return dependencies.getDeviceInfo();
    }

    @Override
    public final ExperimentDeviceId getExperimentDeviceId() {
        return dependencies.getExperimentDeviceId();
    }

    @Override
    public final LanguageManager getLanguageManager() {
        return dependencies.getLanguageManager();
    }

    @Override
    public final LocalConfig getLocalConfig() {
        return dependencies.getLocalConfig();
    }

    @Override
    public final Logger getLogger() {
        return dependencies.getLogger();
    }

    @Override
    public final RemoteConfigManager getRemoteConfigManager() {
        return dependencies.getRemoteConfigManager();
    }

    @Override
    public final SdkInfo getSdkInfo() {
        return dependencies.getSdkInfo();
    }
}
