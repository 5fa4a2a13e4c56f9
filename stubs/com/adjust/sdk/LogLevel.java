// Stand-in for the Adjust v4 SDK (not served here): the log levels a config takes.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
