package unnamed;

import android.view.View;

public final class ViewVisibilityAction extends k70 implements ay {
    public final StepFragment fragment;

    @Override
    public final Object e(Object obj) {
        t40.f("it", (StepFragment) obj);
        View it = this.fragment.testProgressBar;
        if (it != null) {
            it.setVisibility(0);
        }

        return i01.a;
    }

    public ViewVisibilityAction(StepFragment fragmente) {
        super(1);
        this.fragment = fragmente;
    }
}
