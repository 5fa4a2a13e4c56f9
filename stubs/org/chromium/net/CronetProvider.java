// Stand-in for Cronet (not served here): providers of Cronet engines, found through ServiceLoader; none exists on a JVM, where the list is empty.
package org.chromium.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public abstract class CronetProvider {
    public abstract String getName();

    public abstract boolean isEnabled();

    public abstract CronetEngine.Builder createBuilder();

    public static List<CronetProvider> getAllProviders(Context context) {
        List<CronetProvider> providers = new ArrayList<>();
        for (CronetProvider provider : ServiceLoader.load(CronetProvider.class)) {
            providers.add(provider);
        }
        return providers;
    }
}
