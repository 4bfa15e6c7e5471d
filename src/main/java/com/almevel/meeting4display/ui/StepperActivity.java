package com.almevel.meeting4display.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.stepper.OnNavigationBarListener;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import unnamed.PreferencesHelper;
import unnamed.SetupStepperAdapter;
import unnamed.StepFragment;

/**
 * Setup wizard: device admin, storage, usage access, overlay, connection, room and default
 * launcher, one step at a time. When the last step is completed the preferences are saved to the
 * configuration file and the room display starts.
 */
public class StepperActivity extends AppCompatActivity implements OnNavigationBarListener, StepperLayout.StepperListener {

    public SharedPreferences sharedPreferences;

    public PreferencesHelper sharedPreferencesHelper;

    public StepperLayout stepperLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final DaggerMeeting4DisplayComponent componentGraph = Meeting4DisplayApp.getComponentGraph();
        StepperActivity_MembersInjector.create(componentGraph.sharedPreferencesProvider, componentGraph.preferencesHelperProvider).injectMembers(this);

        Log.d("StepperActivity", "onCreate");
        setContentView(R.layout.activity_stepper);

        // A configuration file already on the device fills the preferences, and the connection and
        // room steps it completes count as done.
        sharedPreferencesHelper.markSetupSteps();

        stepperLayout = findViewById(R.id.stepperLayout);
        stepperLayout.setListener(this);
        stepperLayout.setAdapter(new SetupStepperAdapter(getSupportFragmentManager(), this));
    }

    /**
     * Permissions are granted in system screens, so the step shown checks its state again each
     * time the wizard comes back to the front.
     */
    @Override
    public final void onResume() {
        super.onResume();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StepFragment && fragment.isVisible()) {
                ((StepFragment) fragment).updateButtonStates();
            }
        }
    }

    @Override
    public final void onChangeEndButtonsEnabled(boolean enabled) {
        stepperLayout.setNextButtonEnabled(enabled);
        stepperLayout.setCompleteButtonEnabled(enabled);
    }

    @Override
    public final void onNextConnectionInformation() {
        Log.d("StepperActivity", "onNextConnectionInformation");
        sharedPreferences.edit().putBoolean("connectionNext", true).apply();
        stepperLayout.proceed();
    }

    @Override
    public final void onNextRoomInformation() {
        Log.d("StepperActivity", "onNextRoomInformation");
        sharedPreferences.edit().putBoolean("roomNext", true).apply();
        stepperLayout.proceed();
    }

    @Override
    public final void onCompleted(View completeButton) {
        Log.d("StepperActivity", "onCompleted");
        sharedPreferencesHelper.savePreferences();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final void onError(VerificationError verificationError) {
        Log.d("StepperActivity", "onError " + verificationError.getErrorMessage());
    }

    @Override
    public final void onStepSelected(int newStepPosition) {
        Log.d("StepperActivity", "onStepSelected " + newStepPosition);
    }

    @Override
    public final void onReturn() {
        finish();
    }
}
