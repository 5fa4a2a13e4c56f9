package pellevan.saypromo.core;

import android.content.Context;

/**
 * What CacheDirs reads its context from.
 */
public interface FileDirsDependencies {
    Context getContext();
}
