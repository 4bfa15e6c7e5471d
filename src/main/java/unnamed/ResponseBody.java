/*
 * Abstract body that names its media type and writes itself to a sink; its length is -1 unless a
 * subclass overrides getContentLength.
 */
package unnamed;

import okhttp3.MediaType;
import okio.BufferedSink;

import javax.annotation.Nullable;

public abstract class ResponseBody {
    @Nullable
    public abstract MediaType getBody();

    public abstract void writeTo(BufferedSink sink);

    public long getContentLength() {
        return -1L;
    }
}
