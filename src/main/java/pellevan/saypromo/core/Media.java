/*
 * Holds one piece of media ready to load: the values of a MediaSpec, with its file wrapped in
 * LocalFile rather than a bare File. No field is reassigned after the constructor sets it.
 */
package pellevan.saypromo.core;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * A MediaSpec made ready to load: the same fields, its file wrapped in LocalFile.
 */
public final class Media {

    public final String id;
    public final String type;
    public final HttpUrl url;
    public final LocalFile file;
    public final int width;
    public final int height;
    public final int duration;
    public final String orientation;
    public final String clickUrl;
    /**
     * The constructor stores this list reference as passed, without copying it, so later changes
     * to the caller's list show here too.
     */
    public final List<String> tracking;

    public Media(String id, String type, HttpUrl url, LocalFile file, int width, int height, int duration, String orientation, String clickUrl, List<String> tracking) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.file = file;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.orientation = orientation;
        this.clickUrl = clickUrl;
        this.tracking = tracking;
    }
}
