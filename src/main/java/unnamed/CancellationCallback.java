/*
 * Decides which throwables count as handled, answering true for any CancellationException without
 * consulting parentJob.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellationCallback extends i50 implements ee {
    public final boolean g(Throwable th) {
        ContinuationImplBase parentJob = o();
        // Short-circuit order means handleException is reached only for throwables that are not
        // cancellations.
        return (th instanceof CancellationException) || parentJob.handleException(th);
    }

    public final Object e(Object obj) {
        n((Throwable) obj);
        return i01.a;
    }

    public final void n(Throwable th) {
        o();
        throw null;
    }
}
