/*
 * Adapts a Kotlin one-argument function into a LiveData Observer: each onChanged passes the value
 * straight to the function. Equality and hash follow the wrapped function, so wrappers around one
 * function count as the same observer.
 */
package com.almevel.meeting4display.services;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ServiceObserverFunction;

public final class ObserverWrapper implements Observer, FunctionAdapter
{
    public final Function1 observer;

    public ObserverWrapper(ServiceObserverFunction serviceObserverFunction)
    {
        this.observer = serviceObserverFunction;
    }

    @Override
    public final void onChanged(Object value) {
        this.observer.invoke(value);
    }

    /**
     * Two wrappers around the same function f compare equal and share f's hash. A plain Observer
     * lambda never matches, because it is not a FunctionAdapter.
     */
    @Override
    public final boolean equals(Object other) {
        boolean equals = false;
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            equals = Intrinsics.areEqual(this.observer, ((FunctionAdapter) other).getFunctionDelegate());
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        return this.observer.hashCode();
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return this.observer;
    }
}
