/*
 * Content spec made of a single MediaSpec with no overlay, stored as given.
 */
package pellevan.saypromo.core;

/**
 * Content of media alone.
 */
public final class MediaOnlySpec implements ContentSpec {

    public final MediaSpec media;

    public MediaOnlySpec(MediaSpec media) {
        this.media = media;
    }
}
