/*
 * Stand-in for material-stepper (com.stepstone.stepper, not served on Maven Central): what the
 * stepper layout shows for a step (its title).
 */
package com.stepstone.stepper.viewmodel;

import android.content.Context;

import androidx.annotation.StringRes;

public class StepViewModel {
    private final CharSequence title;

    private StepViewModel(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int titleId) {
            this.title = context.getString(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(title);
        }
    }
}
