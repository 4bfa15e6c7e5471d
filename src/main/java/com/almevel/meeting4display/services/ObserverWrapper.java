package com.almevel.meeting4display.services;

import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.LiveDataObserver;
import unnamed.ObserverCallback2;
import unnamed.ServiceObserverFunction;

/**
 * Adapts the function passed in to the observer interfaces, so it can be attached to
 * currentEvents.
 */
public final class ObserverWrapper implements LiveDataObserver, ObserverCallback2
{
    public final Function1 observer;

    public ObserverWrapper(ServiceObserverFunction serviceObserverFunction)
    {
        this.observer = serviceObserverFunction;
    }

    /**
     * Forwards every value unchanged to the wrapped function.
     */
    @Override
    public final void onChanged(Object value) {
        this.observer.e(value);
    }

    /**
     * Two wrappers are compared only through their wrapped observers, never by identity.
     */
    @Override
    public final boolean equals(Object other) {
        boolean equals = false;
        if (other instanceof LiveDataObserver && other instanceof ObserverCallback2) {
            equals = Intrinsics.a(this.observer, ((ObserverCallback2) other).getObserver());
        }
        return equals;
    }

    /**
     * Uses only the observer, in line with equals, so wrappers around the same observer hash
     * alike.
     */
    @Override
    public final int hashCode() {
        return this.observer.hashCode();
    }

    @Override
    public final Function1 getObserver() {
        return this.observer;
    }
}
