/*
 * Base for converters that read a value of type T from a JSON stream and write one back out.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public abstract class TypeAdapter<T>
{
  public abstract T read(JsonReader reader);

  public abstract void write(JsonWriter writer, T value);
}
