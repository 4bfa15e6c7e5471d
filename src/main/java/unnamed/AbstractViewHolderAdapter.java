/*
 * Abstract base whose subclasses attach to a parent ViewGroup and bind a fragment; notifyChanged
 * only takes and releases this object's lock.
 */
package unnamed;

import android.database.DataSetObservable;
import android.view.ViewGroup;

public abstract class AbstractViewHolderAdapter {
    public AbstractViewHolderAdapter() {
        new DataSetObservable();
    }

    public abstract void attachToParent(ViewGroup viewGroup);

    public abstract void bindItem(BaseFragment2 fragment);

    public final void notifyChanged() {
        synchronized (this) {
        }
    }
}
