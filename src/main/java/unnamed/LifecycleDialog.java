/*
 * Dialog that is its own lifecycle owner and sends back presses through an AndroidX back-pressed
 * dispatcher. The lifecycle registry is created on first use. It moves to CREATED in onCreate,
 * RESUMED in onStart and DESTROYED in onStop, and is then dropped. callSuperOnBackPressed is a
 * static entry that runs the platform dialog's own back handling for a given dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleDialog extends Dialog implements LifecycleHolder, OnBackPressedOwner {
    public final OnBackPressedDispatcher onBackPressedDispatcher;
    public LifecycleRegistry lifecycleRegistry;

    public LifecycleDialog(final Context context, final int n) {
        super(context, n);
        ParameterChecks.checkNotNull("context", context);
        // The dispatcher is built once per dialog and lives as long as the dialog does, unlike the
        // lifecycle registry.
        onBackPressedDispatcher = new OnBackPressedDispatcher(new IndexedRunnable(1, this));
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    public static void callSuperOnBackPressed(final LifecycleDialog dialog) {
        ParameterChecks.checkNotNull("this$0", dialog);
        dialog.superOnBackPressed();
    }

    /**
     * Private, so the platform's back handling is reached from outside only through
     * callSuperOnBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        onBackPressedDispatcher.b();
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        // Lazy creation means a registry dropped in onStop is replaced by a new one, starting from
        // INITIALIZED, the next time anything asks for the lifecycle.
        if (lifecycleRegistry != null) {
            return lifecycleRegistry;
        }
        lifecycleRegistry = new LifecycleRegistry(this);
        return lifecycleRegistry;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // From API 33 the platform's back-invoked dispatcher is stored on the back-pressed
        // dispatcher before the ON_CREATE event is raised.
        if (Build.VERSION.SDK_INT >= 33) {
            final OnBackInvokedDispatcher onBackInvokedDispatcher = this.getOnBackInvokedDispatcher();
            final OnBackPressedDispatcher onBackPressedDispatcher = this.onBackPressedDispatcher;
            onBackPressedDispatcher.e_3 = onBackInvokedDispatcher;
            onBackPressedDispatcher.c();
        }
        this.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Jumps straight to RESUMED. The registry carries its observers through STARTED on the
        // way.
        this.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        // DESTROYED is raised before the platform stop runs.
        this.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // A registry that has reached DESTROYED is not reused. Clearing it lets a dialog that is
        // shown again get a fresh registry from getLifecycle.
        this.lifecycleRegistry = null;
        super.onStop();
    }
}
