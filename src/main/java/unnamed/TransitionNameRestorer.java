/*
 * When run, reapplies saved transition names to two parallel sets of views, pairing each view with
 * the name at the same index in its list.
 */
package unnamed;

import androidx.core.view.ViewCompat;

import android.view.View;

import java.util.ArrayList;

public final class TransitionNameRestorer implements Runnable {

    public final int size;
    public final ArrayList fromViews;
    public final ArrayList fromNames;
    public final ArrayList toViews;
    public final ArrayList toNames;

    public TransitionNameRestorer(int size, ArrayList fromViews, ArrayList fromNames, ArrayList toViews, ArrayList toNames) {
        this.size = size;
        this.fromViews = fromViews;
        this.fromNames = fromNames;
        this.toViews = toViews;
        this.toNames = toNames;
    }

    @Override
    public final void run() {
        // size must not exceed the length of any of the four lists, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            ViewCompat.setTransitionName((View) fromViews.get(i), (String) fromNames.get(i));
            ViewCompat.setTransitionName((View) toViews.get(i), (String) toNames.get(i));
        }
    }
}
