// Stand-in for Cronet (not served here): the engine and its builder, made only by a CronetProvider.
package org.chromium.net;

import java.util.Date;
import java.util.Set;

public abstract class CronetEngine {
    public abstract static class Builder {
        public static final int HTTP_CACHE_DISABLED = 0;

        public abstract Builder addQuicHint(String host, int port, int alternatePort);

        public abstract Builder enableHttpCache(int cacheMode, long maxSize);

        public abstract Builder enableQuic(boolean value);

        public abstract Builder addPublicKeyPins(String hostName, Set<byte[]> pinsSha256, boolean includeSubdomains, Date expirationDate);

        public abstract CronetEngine build();
    }
}
