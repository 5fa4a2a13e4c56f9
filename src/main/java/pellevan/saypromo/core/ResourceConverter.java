/*
 * Copies every MediaSpec field into a Media, wrapping the file in a LocalFile.
 */
package pellevan.saypromo.core;

public final class ResourceConverter {

    public static Media convert(MediaSpec spec) {
        return new Media(spec.id, spec.type, spec.url, new LocalFile(spec.file), spec.width, spec.height, spec.duration, spec.orientation, spec.clickUrl, spec.tracking);
    }
}
