/*
 * Stand-in for material-stepper (com.stepstone.stepper, not served on Maven Central), with only the
 * members the app calls: one page of the wizard, asked whether it may be left.
 */
package com.stepstone.stepper;

public interface Step {
    /** Returns null when the wizard may move on from this step, otherwise the reason it may not. */
    VerificationError verifyStep();

    /** Called each time the step becomes the one shown. */
    void onSelected();

    /** Called when verifyStep refused to let the wizard move on. */
    void onError(VerificationError error);
}
