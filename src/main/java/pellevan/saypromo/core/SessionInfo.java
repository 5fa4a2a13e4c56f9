package pellevan.saypromo.core;

/**
 * Session state; callers lock this object to read it. Debugging is off until set.
 */
public final class SessionInfo {

    public boolean debugEnabled;
}
