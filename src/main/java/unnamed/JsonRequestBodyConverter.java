/*
 * Turns a value into a JSON request body. convert has the adapter write the value through a
 * JsonWriter from the Gson instance into an in-memory buffer as UTF-8. It closes the writer,
 * copies the bytes out and wraps them in a ContentBody tagged "application/json; charset=UTF-8".
 */
package unnamed;

import java.io.EOFException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class JsonRequestBodyConverter<T> implements Converter {
    public final Gson writerFactory;
    public final TypeAdapter<T> adapter;

    @Override
    public final Object convert(final Object value) {
        final ByteBuffer2 buffer = new ByteBuffer2();
        final JsonWriter jsonWriter = this.writerFactory.newJsonWriter(new OutputStreamWriter(new OutputStreamAdapter(buffer), JsonRequestBodyConverter.UTF_8));
        this.adapter.write(jsonWriter, (T) value);
        // Closing flushes characters still held by the OutputStreamWriter into the buffer; reading
        // the buffer before this could lose trailing bytes.
        jsonWriter.close();
        Object o = ByteContent.EMPTY;
        byte[] toByteArray;
        try {
            toByteArray = buffer.toByteArray(buffer.bytes);
            o = new ContentBody(JsonRequestBodyConverter.JSON_MEDIA_TYPE, new ByteContent(toByteArray));
            return o;
        }
        catch (EOFException cause2) {
            // Reading the in-memory buffer is not expected to hit end of stream, so such an
            // exception is rethrown as an AssertionError.
            throw new AssertionError((Object)cause2);
        }
    }

    static {
        JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        UTF_8 = Charset.forName("UTF-8");
    }

    public JsonRequestBodyConverter(final Gson gson, final TypeAdapter<T> adapter) {
        this.writerFactory = gson;
        this.adapter = adapter;
    }

    public static final MediaType JSON_MEDIA_TYPE;
    public static final Charset UTF_8;
}
