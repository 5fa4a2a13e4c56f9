package pellevan.saypromo.core;

/**
 * Stateless; its presence is all DebugEventSender checks (version is a fixed value).
 */
public final class VersionInfo {
}
