/*
 * Loads a CachedValue for a String key when the base cache misses. It requires a non-empty name
 * and an initialized store, refreshes the store's config for names the store reports as eligible,
 * then returns that name's entry from the store's cache. Ineligible names yield null.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CachedValueLoader extends BoundedCache {

    public final ValueStore store;

    public CachedValueLoader(final ValueStore store) {
        super(20);
        this.store = store;
    }

    @Override
    public final Object create(final Object key) {
        String name = (String) key;
        Checks.checkNotEmpty(name);
        ValueStore store = this.store;
        store.checkInitialized();
        Checks.checkNotEmpty(name);
        boolean eligible = store.isEligible(name);
        CachedValue value = null;
        if (eligible) {
            // A key that is present but mapped to null still falls through to loadConfig.
            if (store.configs.containsKey(name) && store.configs.getOrDefault(name, null) != null) {
                store.applyConfig(name, (com.google.android.gms.internal.measurement.i) store.configs.getOrDefault(name, null));
            } else {
                store.loadConfig(name);
            }
            BoundedCache cache = store.cache;
            LinkedHashMap snapshot;
            // Copy the cache contents under its lock before reading
            synchronized (cache) {
                snapshot = new LinkedHashMap<>(cache.map);
            }
            value = (CachedValue) snapshot.get(name);
        }
        return value;
    }

}
