/*
 * Handles one wizard button click, chosen by kind. Kind 0 asks for usage access through KioskUtil
 * and refreshes the buttons. Every other kind clears the last result, checks the address, saves
 * the settings and starts a connection test with doAsync. The background block posts a
 * ViewVisibilityAction, then either runs NetworkHelper.testConnection, whose callbacks post a
 * green or red message through StepFragment.showTestResult, or posts the empty-address error
 * directly. The button states are refreshed as soon as the test is scheduled, not when its result
 * arrives.
 */
package unnamed;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Wizard buttons, by kind: 0 opens the usage access settings, any other kind tests the connection
 * fields (saved first) against the web services and shows the result under the button.
 */
public final class TestClickListener implements View.OnClickListener {
    public final StepFragment fragment;
    /**
     * Zero selects the usage access request; any other value selects the connection test.
     */
    public final int kind;

    public TestClickListener(StepFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Local copy captured by the background block and by the listener callbacks below.
        final StepFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                KioskUtil.requestUsageStatsAccess(fragment.requireActivity());
                fragment.updateButtonStates();
                return;
            default:
                // The result view may be null; when it is present it is emptied so an earlier
                // result is not left on screen during a new test.
                if (fragment.testResultView != null) {
                    fragment.testResultView.setText("");
                }
                // When validation fails nothing is saved or tested, but the button states are
                // still refreshed below.
                if (fragment.validateAddress()) {
                    // testConnection receives only a context, not the typed values, so the fields
                    // are stored before the test reads them.
                    fragment.saveSettings();
                    Log.d("StepFragment", "[LOGIN] tryToConnectUsingInformation");
                    // The test runs on a background thread; every view change goes back to the UI
                    // thread, including the results, which may arrive from another thread.
                    AsyncKt.doAsync(fragment, null, (Function1<AnkoAsyncContext<StepFragment>, Unit>) context -> {
                        AsyncKt.uiThread(context, new ViewVisibilityAction(fragment));
                        // An empty address is caught here on the background thread and gives the
                        // empty-address error without any network call.
                        if (fragment.addressView != null && fragment.addressView.getText().length() > 0) {
                            new NetworkHelper().testConnection(fragment.getContext(), new NetworkHelper.ConnectionTestListener() {
                                @Override
                                public void onSuccess() {
                                    AsyncKt.uiThread(context, it -> {
                                        // uiThread passes in the fragment as it, and
                                        // showTestResult is static, so the message goes to that
                                        // fragment.
                                        StepFragment.showTestResult(it, R.string.text_view_stepper_label_success_connection, Color.GREEN);
                                        return Unit.INSTANCE;
                                    });
                                }

                                @Override
                                public void onError(int messageId) {
                                    AsyncKt.uiThread(context, it -> {
                                        // The message id comes from the network helper unchanged
                                        // and is shown in red.
                                        StepFragment.showTestResult(it, messageId, Color.RED);
                                        return Unit.INSTANCE;
                                    });
                                }
                            });
                        } else {
                            AsyncKt.uiThread(context, it -> {
                                StepFragment.showTestResult(it, R.string.text_view_stepper_label_error_address_empty, Color.RED);
                                return Unit.INSTANCE;
                            });
                        }
                        return Unit.INSTANCE;
                    });
                }
                // Runs right after doAsync schedules the work, so the buttons reflect the state
                // before the test finishes.
                fragment.updateButtonStates();
        }
    }
}
