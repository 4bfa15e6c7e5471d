/*
 * Growable array of atomic slots. Reads past the end return null. A write past the end copies into
 * a larger array and publishes that array through the volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Concurrent resizable array.
 */
public final class ResizableArray<T> {
    // Current array
    private volatile AtomicReferenceArray<T> array;

    public ResizableArray(int initialCapacity) {
        array = new AtomicReferenceArray<>(initialCapacity);
    }

    /**
     * Returns the capacity, not the number of non-null elements.
     */
    public final int size() {
        return array.length();
    }

    // Methods are not synchronized.

    public final T get(int index) {
        AtomicReferenceArray<T> curArray = this.array;
        // The array is read into a local once, so the bounds check and the read see the same
        // array.
        return index < curArray.length() ? curArray.get(index) : null;
    }

    public final void set(int index, kotlinx.coroutines.scheduling.a.a_2 value) {
        AtomicReferenceArray<T> curArray = this.array;
        int curSize = curArray.length();
        if (index < curSize) {
            curArray.set(index, (T) value);
            return;
        }
        // Grow to the larger of index + 1 and twice the current size.
        int newSize = index + 1 < curSize * 2 ? curSize * 2 : index + 1;
        AtomicReferenceArray<T> newArray = new AtomicReferenceArray<>(newSize);
        for (int i = 0; i < curSize; i++) {
            newArray.set(i, curArray.get(i));
        }
        newArray.set(index, (T) value);
        // The volatile write publishes the fully copied array to readers.
        this.array = newArray;
    }
}
