/*
 * Forwards node-info setup to the wrapped delegate, passing the raw node inside the wrapper, then
 * clears the wrapper's state flag.
 */
package unnamed;

import android.view.View;

public final class AccessibilityDelegateImpl extends AccessibilityDelegateBase {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper info) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
        info.setStateFlag(false);
    }
}
