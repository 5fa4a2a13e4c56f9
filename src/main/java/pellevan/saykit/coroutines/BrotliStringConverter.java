/*
 * Decompresses a Brotli-encoded byte array into a string. The bytes are wrapped in an in-memory
 * stream, decoded by BrotliInputStream and read as UTF-8 through an Okio source.
 */
package pellevan.saykit.coroutines;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

import org.brotli.dec.BrotliInputStream;

import pellevan.saykit.common.BrotliConverter;
import pellevan.saykit.util.SourceKt;

public final class BrotliStringConverter implements BrotliConverter {

    @Override
    public final String convert(byte[] value) throws IOException {
        InputStream compressed = new ByteArrayInputStream(value);
        InputStream decompressed = new BrotliInputStream(compressed);
        return SourceKt.readUtf8StringSafety(Okio.source(decompressed));
    }
}
