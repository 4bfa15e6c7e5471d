/*
 * Abstract base holding an insertion-ordered entries map; EmptyCache provides one shared instance
 * that adds nothing.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class ObservableCache {

    public static final class EmptyCache extends ObservableCache {
        public static final EmptyCache INSTANCE = new EmptyCache();
    }

    public final LinkedHashMap entries = new LinkedHashMap<>();

    public interface Callback<T> {
    }
}
