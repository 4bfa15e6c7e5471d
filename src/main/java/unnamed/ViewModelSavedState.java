/*
 * Supplies a saved-state Bundle for a SavedStateRegistry by merging a previously kept bundle with
 * the state of each SavedStateHandle in the owner's view model map.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class ViewModelSavedState implements androidx.savedstate.SavedStateRegistry.SavedStateProvider {
    public final androidx.savedstate.SavedStateRegistry registry;
    public Bundle savedBundle;
    public final LazyValue lazyViewModel;
    public boolean restored;

    public ViewModelSavedState(androidx.savedstate.SavedStateRegistry registry, ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.checkNotNullParameter("savedStateRegistry", registry);
        Intrinsics.checkNotNullParameter("viewModelStoreOwner", viewModelStoreOwner);
        this.registry = registry;
        StoreOwnerLambda lambda = new StoreOwnerLambda(viewModelStoreOwner);
        // The view model is resolved lazily, on the first saveState call that reads lazyViewModel.
        this.lazyViewModel = new LazyValue(lambda);
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle saved = this.savedBundle;
        if (saved != null) {
            // Copied first, so a live handle's state under the same key overwrites the kept entry.
            bundle.putAll(saved);
        }
        for (Map.Entry entry : (Set<Map.Entry>) ((ViewModelMap) this.lazyViewModel.getValue()).map.entrySet()) {
            String key = (String) entry.getKey();
            Bundle state = ((androidx.lifecycle.SavedStateHandle) entry.getValue()).savedStateProvider.saveState();
            // A handle whose state is Bundle.EMPTY adds no key.
            if (!Intrinsics.areEqual(state, Bundle.EMPTY)) {
                bundle.putBundle(key, state);
            }
        }
        // Cleared after every save.
        this.restored = false;
        return bundle;
    }
}
