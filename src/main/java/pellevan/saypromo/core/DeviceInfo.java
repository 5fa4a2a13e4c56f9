package pellevan.saypromo.core;

/**
 * Marker for device details; DeviceInfoImpl is the one implementation.
 */
public interface DeviceInfo {
}
