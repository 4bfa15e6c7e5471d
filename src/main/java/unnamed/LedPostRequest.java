/*
 * Volley JSON request that sends a raw string as its POST body and delivers both the JSON reply
 * and any error to one RequestFuture.
 */
package unnamed;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

/**
 * Request with raw String of data. Useful to send some JSON.
 */
public final class LedPostRequest extends JsonObjectRequest {

    public final String body;

    public LedPostRequest(String url, RequestFuture<JSONObject> future, String body) {
        // Method 1 is Volley's POST; the JSON argument is null because getBody supplies the body
        // instead.
        super(1, url, null, future, future);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        // The body is encoded as UTF-8 again on each call.
        byte[] bytes = body.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }
}
