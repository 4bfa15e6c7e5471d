/*
 * A Dagger members injector that sets the touchEventHandler field of a ConnectionTestPreference
 * from a Provider and fetches a value on each injectMembers call. The static
 * injectTouchEventHandler writes the package-visible field directly, so it can be called with any
 * handler.
 */
package com.almevel.meeting4display.ui;

import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionTestPreference_MembersInjector implements MembersInjector<ConnectionTestPreference> {
    private final Provider<TouchEventHandler> touchEventHandlerProvider;

    public ConnectionTestPreference_MembersInjector(Provider<TouchEventHandler> provider) {
        this.touchEventHandlerProvider = provider;
    }

    public static MembersInjector<ConnectionTestPreference> create(Provider<TouchEventHandler> provider) {
        return new ConnectionTestPreference_MembersInjector(provider);
    }

    public void injectMembers(ConnectionTestPreference connectionTestPreference) {
        injectTouchEventHandler(connectionTestPreference, this.touchEventHandlerProvider.get());
    }

    public static void injectTouchEventHandler(ConnectionTestPreference connectionTestPreference, TouchEventHandler touchEventHandler) {
        connectionTestPreference.touchEventHandler = touchEventHandler;
    }
}
