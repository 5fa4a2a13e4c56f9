/*
 * Captures device facts once, at construction: the OS API level, a fixed platform name, the build
 * ID and a manufacturer-plus-model string. DebugEventSender sends these as query values.
 */
package pellevan.saypromo.core;

import android.content.Context;
import android.os.Build;

import pellevan.shared.util.StringKt;

public final class DeviceInfoImpl implements DeviceInfo, DeviceInfoDependencies {

    public final DeviceInfoDependencies source;
    public final int sdkVersion;
    public final String platform = "android";
    public final String buildId;
    public final String deviceModel;

    public DeviceInfoImpl(DeviceInfoDependencies source) {
        this.source = source;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.buildId = StringKt.trimOrNullIfBlank(Build.ID);
        // Manufacturer and model are joined with a space, then trimmed; the result becomes null
        // when it is blank.
        this.deviceModel = StringKt.trimOrNullIfBlank(Build.MANUFACTURER + " " + Build.MODEL);
    }

    @Override
    public final Context getContext() {
        return source.getContext();
    }
}
