/*
 * Supplies a stepper with step fragments and their title view models. Both methods are indexed by
 * the same position, 0 to 6. getCount reports seven, which keeps the stepper's requests within
 * that range.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.almevel.meeting4display.R;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

/**
 * The setup stepper's seven steps and their labels, in the order they appear.
 */
public final class SetupStepperAdapter extends AbstractFragmentStepAdapter {
    /**
     * The fragment manager and context go to the base adapter; the context it keeps is the one
     * used below for title lookups.
     */
    public SetupStepperAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    @Override
    public final StepViewModel getViewModel(int position) {
        // Each case loads the title string resource for its step. Any position outside 0 to 6
        // falls back to the admin title, the same title as step 0.
        switch (position) {
            case 0:
                String string = this.context.getString(R.string.text_view_stepper_label_title_admin);
                // Only the title is set, so the other view model properties keep the builder's
                // defaults.
                return new StepViewModel.Builder(this.context).setTitle(string).create();
            case 1:
                String string2 = this.context.getString(R.string.text_view_stepper_label_title_runtime_permission);
                return new StepViewModel.Builder(this.context).setTitle(string2).create();
            case 2:
                String string3 = this.context.getString(R.string.text_view_stepper_label_title_stats);
                return new StepViewModel.Builder(this.context).setTitle(string3).create();
            case 3:
                String string4 = this.context.getString(R.string.text_view_stepper_label_title_manage_overlay);
                return new StepViewModel.Builder(this.context).setTitle(string4).create();
            case 4:
                String string5 = this.context.getString(R.string.text_view_stepper_label_title_connection);
                return new StepViewModel.Builder(this.context).setTitle(string5).create();
            case 5:
                String string6 = this.context.getString(R.string.text_view_stepper_label_title_room);
                return new StepViewModel.Builder(this.context).setTitle(string6).create();
            case 6:
                String string7 = this.context.getString(R.string.text_view_stepper_label_title_kiosk);
                return new StepViewModel.Builder(this.context).setTitle(string7).create();
            default:
                String string8 = this.context.getString(R.string.text_view_stepper_label_title_admin);
                return new StepViewModel.Builder(this.context).setTitle(string8).create();
        }
    }

    /**
     * Step i shows R.layout.fragment_step{i}; the layout id travels in the arguments as
     * "messageResourceId".
     */
    @Override
    public final Step createStep(int position) {
        // layouts has exactly seven entries. A position outside 0 to 6 therefore throws
        // ArrayIndexOutOfBoundsException, unlike getViewModel, which falls back.
        final int[] layouts = {R.layout.fragment_step0, R.layout.fragment_step1, R.layout.fragment_step2,
                R.layout.fragment_step3, R.layout.fragment_step4, R.layout.fragment_step5, R.layout.fragment_step6};
        // A new fragment is made on each call, and the layout id reaches it only through its
        // arguments bundle.
        StepFragment stepFragment = new StepFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("messageResourceId", layouts[position]);
        stepFragment.setArguments(arguments);
        return stepFragment;
    }

    @Override
    public final int getCount() {
        // Must match the seven entries in layouts and the seven labelled cases in getViewModel;
        // raising it alone would make createStep throw.
        return 7;
    }
}
