package pellevan.saypromo.core;

/**
 * Stateless; its presence is all DebugEventSender checks (sdk_version is a fixed value).
 */
public final class SdkInfo {
}
