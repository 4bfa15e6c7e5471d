/*
 * Continuation whose completion step always throws instead of handling the value.
 */
package unnamed;

public final class ThrowingContinuation<T> extends DispatchedResumer<T> {

    @Override
    public final void onComplete(Object value) {

        throw null;
    }

}
