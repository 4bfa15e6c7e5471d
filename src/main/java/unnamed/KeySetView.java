/*
 * Presents the keys of a BackingMap as a live set: lookups, size, iteration and clearing read or
 * change the map directly, so each change shows in both. Keys cannot be added through the view,
 * and remove, removeAll and retainAll first call ensureMutable on the map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class KeySetView<E> extends MutableSetBase<E> {
    public final BackingMap<E, ?> map;

    public KeySetView(BackingMap<E, ?> backingMap) {
        ParameterChecks.checkNotNull("backing", backingMap);
        this.map = backingMap;
    }

    @Override
    public final boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        // The null check runs before the unsupported-operation throw, so a null collection fails
        // that check first.
        ParameterChecks.checkNotNull("elements", collection);
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator<E> iterator() {
        BackingMap<E, ?> backingMap = this.map;
        return new BackingMap.KeysIterator<>(backingMap);
    }

    @Override
    public final boolean remove(Object obj) {
        BackingMap<E, ?> backingMap = this.map;
        backingMap.ensureMutable();
        // indexOfKey gives a negative index when the key is absent; then nothing is removed and
        // false is returned.
        int f = backingMap.indexOfKey((E) obj);
        int i = -1;
        if (f >= 0) {
            backingMap.removeKeyAt(f);
            i = f;
        }
        return i >= 0;
    }

    @Override
    public final boolean removeAll(Collection<? extends Object> collection) {
        ParameterChecks.checkNotNull("elements", collection);
        // Mutability is checked once up front, before the superclass walks the collection.
        this.map.ensureMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection<? extends Object> collection) {
        ParameterChecks.checkNotNull("elements", collection);
        this.map.ensureMutable();
        return super.retainAll(collection);
    }
}
