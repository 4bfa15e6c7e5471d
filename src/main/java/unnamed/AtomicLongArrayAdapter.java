/*
 * Converts an AtomicLongArray to and from a sequence of numbers, handing every element to the
 * wrapped Number adapter. Reading collects the values in a list first, because an
 * AtomicLongArray's length is fixed when it is built. Writing emits the elements in index order
 * between out.d() and out.A().
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicLongArrayAdapter extends TypeAdapter<AtomicLongArray> {
    public final TypeAdapter<Number> elementAdapter;
    public AtomicLongArrayAdapter(TypeAdapter<Number> elementAdapter) {
      this.elementAdapter = elementAdapter;
    }
    @Override
    public final AtomicLongArray read(JsonReader in) throws IOException {
      List<Long> list = new ArrayList<Long>();
      in.b();
      while (in.G()) {
        // Whatever Number comes back is narrowed with longValue().
        long value = ((Number) elementAdapter.read(in)).longValue();
        list.add(value);
      }
      in.A();
      int length = list.size();
      AtomicLongArray array = new AtomicLongArray(length);
      for (int i = 0; i < length; ++i) {
        array.set(i, list.get(i));
      }
      return array;
    }
    @Override
    public final void write(JsonWriter out, AtomicLongArray value)
      throws IOException {
        out.d();
        for (int i = 0, length = value.length(); i < length; i++) {
            elementAdapter.write(out, value.get(i));
        }
        out.A();
    }
}
