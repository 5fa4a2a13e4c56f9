// Stand-in for the TikTok Business SDK (not served here): records its config and the events tracked after start-up.
package com.tiktok;

import android.content.Context;

import com.tiktok.appevents.base.EventName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TikTokBusinessSdk {
    public enum LogLevel {
        DEBUG
    }

    public static class TTConfig {
        public final Context context;
        public String appId;
        public String ttAppId;
        public boolean autoIapTrack;
        public boolean debugMode;
        public LogLevel logLevel;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig enableAutoIapTrack() {
            this.autoIapTrack = true;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debugMode = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    /** The config of the started SDK, null before initializeSdk. */
    public static volatile TTConfig config;
    public static final List<EventName> trackedEvents = new CopyOnWriteArrayList<>();

    private TikTokBusinessSdk() {
    }

    public static void initializeSdk(TTConfig ttConfig) {
        if (ttConfig.appId == null || ttConfig.ttAppId == null) {
            throw new IllegalArgumentException("appId and ttAppId are required");
        }
        config = ttConfig;
    }

    /** Events tracked before initializeSdk are dropped. */
    public static void trackTTEvent(EventName event) {
        if (config != null) {
            // This stub only appends the event to trackedEvents, whereas the real TikTok Business
            // SDK reports tracked events to TikTok's servers.
            trackedEvents.add(event);
        }
    }
}
