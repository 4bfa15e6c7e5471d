/*
 * Dagger-style members injector for the date picker fragment: it keeps a Provider of
 * TouchEventHandler and, for each injectMembers call, takes one handler from it and assigns it to
 * the fragment's package-private field through the static helper.
 */
package com.almevel.meeting4display.ui.component;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineComponent_DatePickerFragment_MembersInjector implements MembersInjector<TimelineComponent.DatePickerFragment> {
    private final Provider<TouchEventHandler> touchEventHandlerProvider;

    public TimelineComponent_DatePickerFragment_MembersInjector(
            Provider<TouchEventHandler> touchEventHandlerProvider) {
        this.touchEventHandlerProvider = touchEventHandlerProvider;
    }

    public static MembersInjector<TimelineComponent.DatePickerFragment> create(
            Provider<TouchEventHandler> touchEventHandlerProvider) {
        return new TimelineComponent_DatePickerFragment_MembersInjector(touchEventHandlerProvider);
    }

    @Override
    public void injectMembers(TimelineComponent.DatePickerFragment instance) {
        // The provider is asked again on every call, so whether fragments share one handler
        // depends on how the provider is scoped.
        injectTouchEventHandler(instance, touchEventHandlerProvider.get());
    }

    public static void injectTouchEventHandler(TimelineComponent.DatePickerFragment instance,
            TouchEventHandler touchEventHandler) {
        instance.touchEventHandler = touchEventHandler;
    }
}
