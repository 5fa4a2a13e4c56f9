package pellevan.saypromo.core;

import android.content.Context;

/**
 * What DeviceInfo2 reads its context from.
 */
public interface DeviceInfoDependencies {
    Context getContext();
}
