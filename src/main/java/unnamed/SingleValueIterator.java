/*
 * Iterator over exactly one value, which may be null: the returned flag flips on the first next,
 * after which hasNext is false and next throws NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingleValueIterator extends ContinuationImplBase {
    public final Object value;
    public boolean returned;

    public SingleValueIterator(Object obj) {
        super(0);
        this.value = obj;
    }

    @Override
    public final boolean hasNext() {
        return !this.returned;
    }

    @Override
    public final Object next() {
        if (!this.returned) {
            this.returned = true;
            return this.value;
        }
        throw new NoSuchElementException();
    }
}
