/*
 * Stand-in for material-stepper (com.stepstone.stepper, not served on Maven Central), with only the
 * members the app calls. Shows one step of the adapter at a time (its position and title above it,
 * a back button and a next or complete button below), asks the step to verify itself before moving
 * on, and reports completion, refusals and returns to its listener.
 */
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        /** The last step verified and its complete button was pressed. */
        void onCompleted(View completeButton);

        /** The step shown refused to let the wizard move on. */
        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        /** Back was pressed on the first step. */
        void onReturn();
    }

    private final TextView titleView;
    private final FrameLayout container;
    private final Button backButton;
    private final Button nextButton;
    private final Button completeButton;

    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private int currentStepPosition = -1;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setPadding(32, 24, 32, 24);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout navigation = new LinearLayout(context);
        navigation.setOrientation(HORIZONTAL);
        navigation.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(context);
        backButton.setText("Back");
        nextButton = new Button(context);
        nextButton.setText("Next");
        completeButton = new Button(context);
        completeButton.setText("Complete");
        navigation.addView(backButton);
        View spacer = new View(context);
        navigation.addView(spacer, new LayoutParams(0, 1, 1f));
        navigation.addView(nextButton);
        navigation.addView(completeButton);
        addView(navigation, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        backButton.setOnClickListener(v -> onBack());
        nextButton.setOnClickListener(v -> proceed());
        completeButton.setOnClickListener(v -> proceed());
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    /** Shows the adapter's first step. */
    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        currentStepPosition = -1;
        showStep(0);
    }

    public int getCurrentStepPosition() {
        return currentStepPosition;
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setCompleteButtonEnabled(boolean enabled) {
        completeButton.setEnabled(enabled);
    }

    /**
     * Does what the next (or, on the last step, complete) button does: the step shown verifies
     * itself, and the wizard moves on only when it gives no error.
     */
    public void proceed() {
        Step step = currentStep();
        if (step == null) {
            return;
        }
        VerificationError error = step.verifyStep();
        if (error != null) {
            // The reason is shown under the step title until the step is shown again.
            titleView.setText(titleText(currentStepPosition) + "\n" + error.getErrorMessage());
            step.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
            return;
        }
        if (currentStepPosition < adapter.getCount() - 1) {
            showStep(currentStepPosition + 1);
        } else if (listener != null) {
            listener.onCompleted(completeButton);
        }
    }

    private void onBack() {
        if (currentStepPosition > 0) {
            showStep(currentStepPosition - 1);
        } else if (listener != null) {
            listener.onReturn();
        }
    }

    private static String tag(int position) {
        return "stepper_step_" + position;
    }

    private Step currentStep() {
        if (adapter == null || currentStepPosition < 0) {
            return null;
        }
        return (Step) adapter.getFragmentManager().findFragmentByTag(tag(currentStepPosition));
    }

    private String titleText(int position) {
        CharSequence title = adapter.getViewModel(position).getTitle();
        return (position + 1) + "/" + adapter.getCount() + (title != null ? "  " + title : "");
    }

    private void showStep(final int position) {
        FragmentManager fragmentManager = adapter.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment shown = currentStepPosition >= 0 ? fragmentManager.findFragmentByTag(tag(currentStepPosition)) : null;
        if (shown != null && currentStepPosition != position) {
            transaction.hide(shown);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag(position));
        if (fragment == null) {
            fragment = (Fragment) adapter.createStep(position);
            transaction.add(container.getId(), fragment, tag(position));
        } else {
            transaction.show(fragment);
        }
        transaction.commitNow();
        currentStepPosition = position;

        boolean last = position == adapter.getCount() - 1;
        nextButton.setVisibility(last ? GONE : VISIBLE);
        completeButton.setVisibility(last ? VISIBLE : GONE);
        backButton.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
        titleView.setText(titleText(position));

        final Fragment selected = fragment;
        // The step's view exists only once the fragment has been created and started, so the step
        // hears that it was selected on the next turn of the main loop (after attach when the
        // layout is not attached yet).
        post(() -> {
            if (currentStepPosition == position && selected.getView() != null) {
                ((Step) selected).onSelected();
            }
        });
        if (listener != null) {
            listener.onStepSelected(position);
        }
    }
}
