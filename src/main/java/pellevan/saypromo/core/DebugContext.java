package pellevan.saypromo.core;

import pellevan.shared.common.TimeDiffer;

/**
 * Accessors DebugEventSender needs: debug state, timing, ad info and session.
 */
public interface DebugContext {
    DebugState getDebugState();

    TimeDiffer getTimeDiffer();

    AdInfoWrapper getAdInfo();

    SessionInfo getSessionInfo();
}
