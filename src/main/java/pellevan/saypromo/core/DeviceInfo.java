package pellevan.saypromo.core;

/**
 * Marker for device details; DeviceInfo2 is the one implementation.
 */
public interface DeviceInfo {
}
