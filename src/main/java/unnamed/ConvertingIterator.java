/*
 * Wraps an iterator of Strings and yields each element as a new StringValue. next throws
 * ClassCastException for any element that is not a String.
 */
package unnamed;

import java.util.Iterator;

public final class ConvertingIterator implements Iterator {
    public final Iterator delegate;

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return new StringValue((String) this.delegate.next());
    }

    public ConvertingIterator(Iterator delegate) {
        this.delegate = delegate;
    }
}
