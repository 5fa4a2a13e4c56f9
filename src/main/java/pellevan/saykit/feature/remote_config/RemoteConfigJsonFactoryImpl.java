/*
 * Assembles the request body used when fetching remote config, as a JSON string of device, app,
 * language, memory, playing-time and SDK details plus the caller's API version. Each value is read
 * fresh from the injected dependencies on every createJson call, so the body reflects current
 * state, including the hash of the config already held by RemoteConfigManager. Most fields are
 * written with Gson's addProperty, while the client time, experiment device id and install
 * referrer go through the putProperty helper.
 */
package pellevan.saykit.feature.remote_config;

import com.google.gson.JsonObject;

import pellevan.saykit.common.AdvertisingId;
import pellevan.saykit.common.DeviceId;
import pellevan.saykit.common.DeviceInfo;
import pellevan.saykit.common.ExperimentDeviceId;
import pellevan.saykit.common.FirstStart;
import pellevan.saykit.common.MemoryInfo;
import pellevan.saykit.common.SdkInfo;
import pellevan.saykit.feature.install_referrer.InstallReferrerManager;
import pellevan.saykit.feature.language.LanguageManager;
import pellevan.saykit.feature.playing_time.PlayingTimeManager;
import pellevan.saykit.util.JsonObjectKt;
import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.util.AnyKt;

public final class RemoteConfigJsonFactoryImpl implements RemoteConfigJsonFactory, RemoteConfigJsonFactory.Dependencies {
    public final RemoteConfigJsonFactory.Dependencies dependencies;

    public RemoteConfigJsonFactoryImpl(RemoteConfigJsonFactory.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final String createJson(int apiVersion) {
        JsonObject json = new JsonObject();
        // The value is read once and reused, so within a single call the first_start field and the
        // choice to include install_referrer always agree.
        boolean firstStart = getFirstStart().getValue();

        json.addProperty("device_id", getDeviceId().getValue());
        json.addProperty("device_name", getDeviceInfo().getName());
        json.addProperty("device_os", getDeviceInfo().getOs());
        json.addProperty("first_start", firstStart);
        // graphics_memory is always sent as the constant 0.
        json.addProperty("graphics_memory", 0);
        // The hash is read from the runtime part of the remote config that the manager currently
        // holds, so the request carries a detail of the existing config.
        json.addProperty("hash", getRemoteConfigManager().getRemoteConfig().getRuntime().getHash());
        json.addProperty("idfa", getAdvertisingId().getValue());
        json.addProperty("lng", getLanguageManager().getCurrentLanguage().getCode());
        json.addProperty("memory", getMemoryInfo().getTotal());
        // Playing time goes through the playingTimeInWholeSeconds helper, which takes the manager
        // itself, before it is added.
        json.addProperty("ptime", RemoteConfigJsonFactoryKt.playingTimeInWholeSeconds(getPlayingTimeManager()));
        // The SDK code is converted with getAsString before it is added, so here it is always a
        // JSON string value.
        json.addProperty("saykit", AnyKt.getAsString(getSdkInfo().getCode()));
        // The caller's apiVersion is passed through unchanged as a number under the key v.
        json.addProperty("v", apiVersion);
        json.addProperty("version", getAppInfo().getVersion().getName());

        JsonObjectKt.putProperty(json, "client_time", getCurrentDateTime().getValueWithTimezone());
        JsonObjectKt.putProperty(json, "edid", getExperimentDeviceId().getValue());
        // install_referrer is added only on a first start. On later starts the key is absent from
        // the body.
        if (firstStart) {
            JsonObjectKt.putProperty(json, "install_referrer", getInstallReferrerManager().getInstallReferrer());
        }

        // Gson keeps insertion order, so keys appear in the serialized string in the order they
        // were added above.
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
    public final FirstStart getFirstStart() {
        return dependencies.getFirstStart();
    }

    @Override
    public final InstallReferrerManager getInstallReferrerManager() {
        return dependencies.getInstallReferrerManager();
    }

    @Override
    public final LanguageManager getLanguageManager() {
        return dependencies.getLanguageManager();
    }

    @Override
    public final MemoryInfo getMemoryInfo() {
        return dependencies.getMemoryInfo();
    }

    @Override
    public final PlayingTimeManager getPlayingTimeManager() {
        return dependencies.getPlayingTimeManager();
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
