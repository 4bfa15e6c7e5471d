/*
 * Contract for building a ParsedResponse from a JSON object, which may throw JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonResponseParser {
    ParsedResponse parse(SharedHelper helper, JSONObject json)
            throws JSONException;
}
