/*
 * Resumes a continuation with a result in one of three ways: directly, through its dispatcher, or
 * inline on the current thread's event loop. A result of type zg is first passed through g40.i. A
 * failure is stored wrapped in a zg for any later dispatched run. When the continuation runs
 * inline, the loop's use count is raised around the work, and queued unconfined tasks are drained
 * before the count is lowered again.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public class DispatchedResumer<T> extends f<T>
        implements FrameLink {

    @Override
    public final FrameLink getCallerFrame() {
        FrameLink callerFrame = null;
        return callerFrame instanceof FrameLink ? callerFrame : null;
    }

    @Override
    public final boolean r() {
        return true;
    }

    @Override
    public void H(Object state) {
        if (state instanceof zg) {
            g40.i(((zg) state).a);
        }
        throw null;
    }

    @Override
    public void f(Object obj) {
        // A completion that is not a DispatchingContinuation is resumed right away with the
        // possibly converted result, and nothing is dispatched or queued.
        zj orCreateCompletion = CancellableContinuationHelper.intercepted(null);
        if (obj instanceof zg) {
            obj = g40.i(((zg) obj).a);
        }
        if (!(orCreateCompletion instanceof DispatchingContinuation)) {
            orCreateCompletion.c(obj);
            return;
        }
        DispatchingContinuation completedContinuation = (DispatchingContinuation) orCreateCompletion;
        Object obj2 = obj;
        // A failed result is saved as a zg carrying the failure, so a run dispatched later sees
        // the same outcome; a successful result is saved unchanged.
        Throwable failure = Results.exceptionOf(obj);
        if (failure != null) {
            obj2 = new zg(failure, false);
        }
        Object obj3 = obj2;

        zj continuation = completedContinuation.delegate;
        completedContinuation.getContext();
        TaskDispatcher dispatcher = completedContinuation.dispatcher;
        // When the dispatcher asks for dispatch, the state is saved with mode 1 and the dispatcher
        // runs the continuation itself, so nothing executes here.
        if (dispatcher.isDispatchNeeded()) {
            completedContinuation.pendingState = obj2;
            completedContinuation.mode = 1;
            dispatcher.dispatch(completedContinuation.getContext(), completedContinuation);
            return;
        }
        LoopRunner loop = LoopRunners.current();
        // Once the loop's use count has reached this limit, the continuation is saved with mode 1
        // and queued on the loop instead of running inline.
        if (loop.useCount >= 4294967296L) {
            completedContinuation.pendingState = obj2;
            completedContinuation.mode = 1;
            loop.enqueue(completedContinuation);
            return;
        }
        // Marks the loop as in use; the finally block at the end lowers the count again even if
        // resuming or draining throws.
        loop.incrementUseCount(true);
        try {
            boolean z;
            WorkHandle job = completedContinuation.getContext().get(WorkHandle.Key.INSTANCE);
            // If the context holds a job that is no longer active, the continuation gets the job's
            // cancellation exception instead of the result, and the normal resume is skipped.
            if (job == null || job.isActive()) {
                z = false;
            } else {
                CancellationException cancellationException = job.getCancellationException();
                completedContinuation.cancelCompletedResult(cancellationException, obj3);
                completedContinuation.c(g40.i(cancellationException));
                z = true;
            }
            if (!z) {
                Object obj4 = completedContinuation.contextToken;
                ExecutionContext context = continuation.getContext();
                // Installs this continuation's thread context; the previous value is restored in
                // the finally block after resuming.
                Object oldThreadContext = aw0.b(context, obj4);

                UndispatchedMarker undispatched;
                if (oldThreadContext != aw0.a_4) {
                    undispatched = SharedHelper.undispatchedCompletion(continuation, context);
                } else {
                    undispatched = null;
                }

                try {
                    continuation.c(obj);
                    UnitValue unit = UnitValue.INSTANCE;
                } finally {
                    if (undispatched != null) {
                        throw null;
                    }
                    aw0.a(context, oldThreadContext);
                }
            }
            // Keeps running unconfined tasks queued on the loop, including any queued while
            // resuming, until the loop reports no more work.
            do {
            } while (loop.processNextUnconfined());
        } catch (Throwable th) {
            // Any throwable from resuming or draining goes to the continuation's fatal-exception
            // handler instead of propagating.
            completedContinuation.handleFatalException(th, null);
        } finally {
            loop.decrementUseCount();
        }
    }
}
