/*
 * Click handler bound to a bottom sheet behavior and a fixed int state. Each click passes that
 * state to the behavior's C method and returns true.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ShapeStateClickListener implements ViewPredicate
{
    public final BottomSheetBehavior behavior;
    public final int state;

    public ShapeStateClickListener(BottomSheetBehavior behavior, int state)
    {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public final boolean onClick(View view)
    {
        behavior.C(state);
        return true;
    }
}
