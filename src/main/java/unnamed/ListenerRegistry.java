/*
 * Keeps a set of listeners, with a volatile static slot for one shared registry, and hands out
 * read-only views of that set.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ListenerRegistry {
    public static volatile ListenerRegistry instance;

    public final HashSet listeners = new HashSet();

    public final Set<RegistryEntry> getListeners() {
        Set<RegistryEntry> unmodifiableSet;
        HashSet hashSet = this.listeners;
        synchronized (hashSet) {
            // unmodifiableSet wraps the live set rather than copying it, so later changes show
            // through the view. The lock guards only the creation of the view.
            unmodifiableSet = Collections.unmodifiableSet(hashSet);
        }
        return unmodifiableSet;
    }
}
