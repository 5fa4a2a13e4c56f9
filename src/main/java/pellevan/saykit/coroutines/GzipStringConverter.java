/*
 * Decompresses a gzip byte array into a string. The bytes are wrapped in an Okio source, passed
 * through GzipSource and read with readUtf8StringSafety.
 */
package pellevan.saykit.coroutines;

import java.io.ByteArrayInputStream;

import okio.GzipSource;
import okio.Okio;
import okio.Source;

import pellevan.saykit.common.GzipConverter;
import pellevan.saykit.util.SourceKt;

public final class GzipStringConverter implements GzipConverter {

    @Override
    public final String convert(byte[] value) {
        Source compressed = Okio.source(new ByteArrayInputStream(value));
        Source decompressed = new GzipSource(compressed);
        return SourceKt.readUtf8StringSafety(decompressed);
    }
}
