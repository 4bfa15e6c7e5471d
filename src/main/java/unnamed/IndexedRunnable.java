/*
 * Posts a chosen index to a holder's listener when run, for example from a handler or executor.
 */
package unnamed;

public final class IndexedRunnable implements Runnable {
    public final Target target;
    public final int index;

    public IndexedRunnable(Target target, int i) {
        this.target = target;
        this.index = i;
    }

    public final void run() {
        // The target must be a TargetAdapter.TargetHolder, or run throws ClassCastException.
        TargetAdapter.TargetHolder holder = (TargetAdapter.TargetHolder) this.target;
        IndexPicker.IndexListener indexListener = holder.indexListener;
        // A holder whose listener is unset ignores the selection.
        if (indexListener != null) {
            indexListener.onIndexSelected(this.index);
        }
    }
}
