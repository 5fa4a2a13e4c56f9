package pellevan.saypromo.core;

import pellevan.shared.platform.CurrentDuration;

/**
 * One ad request: its own id, the place it is for and when it was made, read from the clock at
 * construction and kept as the raw Kotlin Duration encoding, from which debug events measure their
 * difftime.
 */
public final class AdRequest {

    public final String id;
    public final String place;
    public final long createdAt;

    public AdRequest(String id, String place, CurrentDuration clock) {
        this.id = id;
        this.place = place;
        this.createdAt = clock.getValue();
    }
}
