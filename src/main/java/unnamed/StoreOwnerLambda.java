/*
 * Wraps a ViewModelStoreOwner as a zero-argument function for lazy use; getHandle returns the
 * owner's saved-state handles view model from SavedStateHandleSupport.
 */
package unnamed;

public final class StoreOwnerLambda extends FunctionImpl implements LazyInitializer {
    public final ViewModelStoreOwner viewModelStoreOwner;

    public StoreOwnerLambda(ViewModelStoreOwner viewModelStoreOwner) {
        super(0);
        this.viewModelStoreOwner = viewModelStoreOwner;
    }

    @Override
    public final Object getHandle() {
        return androidx.lifecycle.SavedStateHandleSupport.getSavedStateHandlesVM(this.viewModelStoreOwner);
    }
}
