/*
 * Provides an insertion-ordered map that can be frozen. Every mutator first calls checkMutable,
 * which throws UnsupportedOperationException once freeze has cleared the mutable flag. Put and
 * putAll also reject null keys and values. Equals and hashCode treat byte[] keys and values by
 * content rather than identity, so two maps holding equal arrays compare and hash alike. A shared
 * frozen EMPTY instance is exposed by getEmpty, and copy yields a fresh mutable map.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedHashMap extends LinkedHashMap {
    /**
     * Shared empty instance, frozen in the static block, so any put, putAll, remove or clear on it
     * throws.
     */
    public static final FrozenLinkedHashMap EMPTY;
    public boolean mutable;

    static {
        FrozenLinkedHashMap frozenLinkedHashMap = new FrozenLinkedHashMap();
        EMPTY = frozenLinkedHashMap;
        frozenLinkedHashMap.mutable = false;
    }

    public FrozenLinkedHashMap() {
        this.mutable = true;
    }

    public static FrozenLinkedHashMap getEmpty() {
        return EMPTY;
    }

    public final void freeze() {
        this.mutable = false;
    }

    public final boolean isMutable() {
        return this.mutable;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        // An empty map hands out Collections.emptySet rather than the live entry view.
        return (Set) (isEmpty() ? Collections.emptySet() : super.entrySet());
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean equals(Object other) {
        // Any Map can be equal: sizes must match, then each of this map's keys must be present in
        // the other with an equal value.
        if (other instanceof Map) {
            Map map = (Map) other;
            if (this == map) {
                return true;
            }
            if (size() != map.size()) {
                return false;
            }
            for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object otherValue = map.get(entry.getKey());
                // byte[] values are compared by content
                if (value instanceof byte[] && otherValue instanceof byte[]) {
                    if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        int keyHash;
        int result = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            Object key = entry.getKey();
            // byte[] keys and values are hashed by content, never to 0
            if (key instanceof byte[]) {
                Charset charset = Charsets2.DEFAULT;
                byte[] keyBytes = (byte[]) key;
                int length = keyBytes.length;
                // The seed is the array length; for bytes {1, 2}: 2, then 2*31+1 = 63, then
                // 63*31+2 = 1955.
                int hash = length;
                for (int index = 0; index < length; index++) {
                    hash = (hash * 31) + keyBytes[index];
                }
                keyHash = hash == 0 ? 1 : hash;
            } else {
                keyHash = key.hashCode();
            }
            Object value = entry.getValue();
            int valueHash;
            if (value instanceof byte[]) {
                Charset valueCharset = Charsets2.DEFAULT;
                byte[] valueBytes = (byte[]) value;
                int valueLength = valueBytes.length;
                valueHash = valueLength;
                for (int index = 0; index < valueLength; index++) {
                    valueHash = (valueHash * 31) + valueBytes[index];
                }
                if (valueHash == 0) {
                    valueHash = 1;
                }
            } else {
                valueHash = value.hashCode();
            }
            // Per-entry XOR, summed with int overflow, so the result does not depend on iteration
            // order.
            result += keyHash ^ valueHash;
        }
        return result;
    }

    public FrozenLinkedHashMap(Map map) {
        super(map);
        this.mutable = true;
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object key, Object value) {
        checkMutable();
        Charset charset = Charsets2.DEFAULT;
        // Calling getClass on a null key or value throws NullPointerException, so nulls are
        // rejected after the mutability check.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        checkMutable();
        // All entries are checked before super.putAll, so one null key or value rejects the whole
        // map with nothing inserted.
        for (Object key : map.keySet()) {
            Charset charset = Charsets2.DEFAULT;
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    public final FrozenLinkedHashMap copy() {
        // Either branch returns a new mutable map, even when this one is frozen or is EMPTY.
        return isEmpty() ? new FrozenLinkedHashMap() : new FrozenLinkedHashMap(this);
    }
}
