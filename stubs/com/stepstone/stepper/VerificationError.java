/*
 * Stand-in for material-stepper (com.stepstone.stepper, not served on Maven Central): the reason a
 * step gives for not letting the wizard move on.
 */
package com.stepstone.stepper;

public class VerificationError {
    private final String errorMessage;

    public VerificationError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
