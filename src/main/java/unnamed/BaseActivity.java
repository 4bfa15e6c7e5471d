/*
 * Activity base that owns a lifecycle object, returned by getLifecycle, and sends key events
 * through KeyEventDispatcher. A key event first goes to dispatchBeforeHierarchy on the decor view.
 * Only if that step does not consume it does dispatch continue, and superDispatchKeyEvent gives
 * the dispatcher a way back to Activity's own handling.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class BaseActivity extends Activity implements LifecycleProvider, KeyEventDispatcher.Component {
    public final androidx.lifecycle.h lifecycleRegistry;

    public BaseActivity() {
        new SimpleMap<>();
        lifecycleRegistry = new androidx.lifecycle.h(this);
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int lifecycleConstant = androidx.lifecycle.l.p;
        androidx.lifecycle.l.b.b(this);
    }

    @Override 
    public void onSaveInstanceState(Bundle bundle) {
        androidx.lifecycle.h registry = lifecycleRegistry;
        registry.e("markState");
        registry.h();
        // The lifecycle calls run before super.onSaveInstanceState, so they take effect before the
        // platform saves state.
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override 
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        View decorView = getWindow().getDecorView();
        // A null decor view skips the pre-hierarchy step; if that step returns true, the event
        // counts as consumed and dispatch stops there.
        if (decorView == null || !KeyEventDispatcher.dispatchBeforeHierarchy(decorView, keyEvent)) {
            return KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, keyEvent);
        }
        return true;
    }

    @Override 
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        View decorView = getWindow().getDecorView();
        // Same pre-hierarchy check as dispatchKeyEvent, but unconsumed shortcuts go straight to
        // the platform handler.
        if (decorView == null || !KeyEventDispatcher.dispatchBeforeHierarchy(decorView, keyEvent)) {
            return super.dispatchKeyShortcutEvent(keyEvent);
        }
        return true;
    }

    @Override
    public androidx.lifecycle.h getLifecycle() {
        return lifecycleRegistry;
    }
}
