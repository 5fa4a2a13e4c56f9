package pellevan.saypromo.core;

/**
 * Media alone, ready to load.
 */
public final class MediaOnlyContent implements Content {

    public final Media media;

    public MediaOnlyContent(Media media) {
        this.media = media;
    }
}
