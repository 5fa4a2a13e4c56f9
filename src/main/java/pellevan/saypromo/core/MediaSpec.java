package pellevan.saypromo.core;

import java.io.File;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * The media an ad response names, with the file it is to be kept in. Texts are null and numbers 0
 * when the response leaves them out; duration is in seconds.
 */
public final class MediaSpec {

    public final String id;
    public final String type;
    public final HttpUrl url;
    public final File file;
    public final int width;
    public final int height;
    public final int duration;
    public final String orientation;
    public final String clickUrl;
    public final List<String> tracking;

    public MediaSpec(String id, String type, HttpUrl url, File file, int width, int height, int duration, String orientation, String clickUrl, List<String> tracking) {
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
