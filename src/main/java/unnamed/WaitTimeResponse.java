/*
 * Reads a JSON object and returns the first nextRequestWaitMillis field, skipping every other
 * field and accepting it as a number or a numeric string; {"a":1,"nextRequestWaitMillis":"500"}
 * yields 500. Without that field it throws IOException, and a non-numeric string throws
 * NumberFormatException. The finally block closes the JsonReader and with it the given reader.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.BufferedReader;
import java.io.IOException;

@AutoValue
public abstract class WaitTimeResponse {
    public abstract long getNextRequestWaitMillis();

    public static AutoValue_WaitTimeResponse parse(BufferedReader bufferedReader) throws IOException {
        JsonReader jsonReader = new JsonReader(bufferedReader);
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    if (jsonReader.peek() == JsonToken.STRING) {
                        long parseLong = Long.parseLong(jsonReader.nextString());
                        return new AutoValue_WaitTimeResponse(parseLong);
                    }
                    long nextLong = jsonReader.nextLong();
                    return new AutoValue_WaitTimeResponse(nextLong);
                }
                jsonReader.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            jsonReader.close();
        }
    }
}
