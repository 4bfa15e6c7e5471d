/*
 * Response body that subclasses expose as a byte source with an optional media type and a length.
 * string() reads the whole body into one string and closes the source. CharStreamReader instead
 * decodes lazily as a Reader and opens its InputStreamReader on the first read. close() closes the
 * source quietly.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

public abstract class ResponseSource implements Closeable {

    @Nullable
    public abstract MediaType contentType();

    public abstract long contentLength();

    /** Returns the response as a byte stream. */
    public abstract ByteSource source();

    /**
     * Returns the response as a string, decoded with the content type's charset (UTF-8 when it has none
     * or an unknown one). The source is closed afterwards.
     */
    public final String string() {
        try {
            // try-with-resources closes the source after reading, including when decoding throws.
            try (ByteSource source = source()) {
                MediaType contentType = contentType();
                Charset charset = StandardCharsets.UTF_8;
                // Charset.forName throws an IllegalArgumentException, or a subclass of it, for a
                // malformed or unsupported name, so such a name falls back to UTF-8.
                if (contentType != null) {
                    try {
                        String charsetName = contentType.c;
                        if (charsetName != null) {
                            charset = Charset.forName(charsetName);
                        }
                    } catch (IllegalArgumentException ignored) {
                        // unknown charset: keep the default
                    }
                }
                // The chosen charset is passed to Util.detectCharset together with the source, and
                // the charset it returns decodes the bytes.
                return source.readString(Util.detectCharset(source, charset));
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException from reading or closing, leaves the
            // method unwrapped and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public CharStreamReader charStream;

    public static final class CharStreamReader extends Reader {
        public final ByteSource source;
        public final Charset charset;
        public boolean closed;

        @Nullable
        public InputStreamReader reader;

        public CharStreamReader(ByteSource source, Charset charset) {
            this.source = source;
            this.charset = charset;
        }

        @Override
        public final void close() throws IOException {
            // closed is set first, so a later read fails with "Stream closed" even if closing
            // throws.
            this.closed = true;
            Reader reader = this.reader;
            // Once a reader exists, closing it closes its input stream; before the first read, the
            // source itself is closed.
            if (reader != null) {
                reader.close();
            } else {
                this.source.close();
            }
        }

        @Override
        public final int read(char[] cbuf, int off, int len) throws IOException {
            if (this.closed) {
                throw new IOException("Stream closed");
            }
            Reader buffer = this.reader;
            // The charset is settled on the first read only, and the same reader serves every
            // later read.
            if (buffer == null) {
                ByteSource source = this.source;
                Charset charset = Util.detectCharset(source, this.charset);
                buffer = this.reader = new InputStreamReader(source.inputStream(), charset);
            }

            return buffer.read(cbuf, off, len);
        }
    }

    @Override
    public void close() {
        Util.closeQuietly(source());
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
