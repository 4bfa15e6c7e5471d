/*
 * Factory that accepts no view-model class: handles always returns false, and create throws if it
 * is called anyway.
 */
package unnamed;

public final class NoViewModelFactory implements ViewModelFactory {
    @Override
    public final StateSource create(Class viewModelClass) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean handles(Class viewModelClass) {
        return false;
    }
}
