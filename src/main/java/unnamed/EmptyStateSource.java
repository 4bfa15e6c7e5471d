/*
 * Implements StateSource with getState, isReady and getCount each throwing a NullPointerException,
 * because throw null raises one.
 */
package unnamed;

public final class EmptyStateSource implements StateSource {
    @Override // unnamed.StateSource
    public final StateValue getState() {
        throw null;
    }

    @Override // unnamed.StateSource
    public final boolean isReady() {
        throw null;
    }

    @Override // unnamed.StateSource
    public final int getCount() {
        throw null;
    }
}
