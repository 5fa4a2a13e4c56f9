package pellevan.saypromo.core;

import android.content.Context;

/**
 * What DeviceInfoImpl reads its context from.
 */
public interface DeviceInfoDependencies {
    Context getContext();
}
