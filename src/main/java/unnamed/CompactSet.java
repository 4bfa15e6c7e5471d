/*
 * Builds immutable hash sets from arrays: construct drops duplicates into an open-addressed table
 * sized by chooseTableSize, then returns the shared empty set, a singleton set, or a
 * RegularCompactSet. A RegularCompactSet holds the table, the distinct elements and the sum of
 * their hashes. That sum equals what hashCode computes by iteration, so equals can reject two
 * RegularCompactSets with different hashes before it compares their contents. Subclasses provide
 * iteration through newIterator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Immutable set whose elements are kept in an open-addressed hash table.
 */
public abstract class CompactSet extends CompactCollection implements Set {
    public static final int ZERO = 0;
    @CheckForNull
    public transient CompactList listView;

    /**
     * Builds a set from the first {@code count} elements, dropping duplicates. Null elements are rejected.
     */
    public static CompactSet construct(int count, Object... elements) {
        if (count == 0) {
            return RegularCompactSet.EMPTY;
        } else if (count != 1) {
            int tableSize = chooseTableSize(count);
            Object[] table = new Object[tableSize];
            int mask = tableSize - 1;
            int hashSum = 0;
            int unique = 0;

            // Each new element is moved down to index unique, so after the loop the first unique
            // slots of the caller's array hold the distinct elements in first-seen order; the
            // caller's array is rewritten in place.
            for (int index = 0; index < count; ++index) {
                Object element = elements[index];
                if (element == null) {
                    throw new NullPointerException(StringUtil.concat("at index ", index));
                }

                int hash = element.hashCode();
                // The hash is multiplied, rotated and multiplied again so that the low bits chosen
                // by the mask depend on all bits of hashCode.
                int probe = (int) (Integer.rotateLeft((int) (hash * -862048943L), 15) * 461845907L);

                // Linear probing: on a collision the probe moves on one slot and wraps through the
                // mask. The loop always ends, because chooseTableSize keeps at least 30% of the
                // slots empty.
                while (true) {
                    int slot = probe & mask;
                    Object existing = table[slot];
                    if (existing == null) {
                        elements[unique] = element;
                        table[slot] = element;
                        hashSum += hash;
                        unique++;
                        break;
                    }

                    if (existing.equals(element)) {
                        break;
                    }

                    probe++;
                }
            }

            // The tail is nulled so that the array holds only the distinct elements, which the
            // recursive call and the stored copy rely on.
            Arrays.fill(elements, unique, count, null);
            if (unique == 1) {
                Object only = elements[0];
                if (only != null) {
                    return new SingletonCompactSet(only);
                }

                throw new NullPointerException();
            } else {
                int half = tableSize / 2;
                // When many duplicates were dropped, the table is rebuilt smaller. For example, 20
                // elements with 3 distinct ones get a 32-slot table; chooseTableSize(3) is 8,
                // which is below 16, so construct runs again on the first 3 elements.
                if (chooseTableSize(unique) < half) {
                    return construct(unique, elements);
                } else {
                    // Below 10 elements the array is trimmed to its exact length; otherwise the
                    // caller's array is kept as it is, with its null tail.
                    Object[] stored = unique < 10 ? Arrays.copyOf(elements, unique) : elements;
                    return new RegularCompactSet(hashSum, mask, unique, stored, table);
                }
            }
        } else {
            Object only = elements[0];
            if (only != null) {
                return new SingletonCompactSet(only);
            }

            throw new NullPointerException();
        }
    }

    @Override
    public final boolean equals(@CheckForNull Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof CompactSet && this instanceof RegularCompactSet) {
            if (other instanceof RegularCompactSet && this.hashCode() != other.hashCode()) {
                return false;
            }
        }
        if (other instanceof Set) {
            Set set = (Set) other;
            // Any other Set of the same size whose elements are all contained here counts as
            // equal; a NullPointerException or ClassCastException from containsAll counts as not
            // equal.
            try {
                if (this.size() == set.size() && this.containsAll(set)) {
                    return true;
                }
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts from highestOneBit(size - 1) and doubles until 0.7 of the table reaches size. For
     * example, 3 gives 2, then 4 (2.8 < 3), then 8; 5 gives 4, then 8 (5.6 ≥ 5). Sizes under 2
     * count as 2 and give 4. Sizes from 751619276 up return 1073741824, and larger sizes throw.
     */
    public static int chooseTableSize(int setSize) {
        int size = Math.max(setSize, 2);
        if (size < 751619276) {
            int tableSize = Integer.highestOneBit(size - 1);
            do {
                tableSize += tableSize;
            } while ((double) tableSize * 0.7 < size);

            return tableSize;
        } else if (size < 1073741824) {
            return 1073741824;
        } else {
            throw new IllegalArgumentException("collection too large");
        }
    }

    @Override
    public int hashCode() {
        // Sums the element hashes, with null counting as 0, so sets with equal elements get equal
        // hashes, as the Set contract requires.
        Iterator iterator = this.iterator();
        int hash = 0;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    @Override
    public Iterator iterator() {
        return this.newIterator();
    }

    public abstract CompactIterator newIterator();
}
