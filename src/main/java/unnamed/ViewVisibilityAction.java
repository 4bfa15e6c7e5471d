/*
 * One-argument function that makes the bound fragment's testProgressBar visible. invoke requires a
 * non-null argument but otherwise ignores it and acts on the fragment given to the constructor. It
 * sets visibility to View.VISIBLE when the bar exists and returns Unit.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewVisibilityAction extends Lambda implements Function1 {
    public final StepFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((StepFragment) obj, "it");
        View it = this.fragment.testProgressBar;
        if (it != null) {
            it.setVisibility(0);
        }

        return Unit.INSTANCE;
    }

    public ViewVisibilityAction(StepFragment fragmente) {
        // Declares the lambda's arity as one parameter.
        super(1);
        this.fragment = fragmente;
    }
}
