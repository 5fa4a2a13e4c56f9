package pellevan.saypromo.core;

import pellevan.shared.common.TimeDiffer;

/**
 * Accessors DebugEventSender needs: debug state, timing, placement info and session.
 */
public interface DebugContext {
    DebugState getDebugState();

    TimeDiffer getTimeDiffer();

    AdInfoWrapper getPlacementInfo();

    SessionInfo getSessionInfo();
}
