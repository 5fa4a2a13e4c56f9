package pellevan.saypromo.core;

import java.io.File;

/**
 * The local file a piece of ad content is kept in.
 */
public final class LocalFile {

    public final File file;

    public LocalFile(File file) {
        this.file = file;
    }
}
