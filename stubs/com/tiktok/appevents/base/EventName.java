// Stand-in for the TikTok Business SDK (not served here): standard event names.
package com.tiktok.appevents.base;

public enum EventName {
    ACHIEVE_LEVEL
}
