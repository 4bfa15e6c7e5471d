/*
 * Dispatches an uncaught coroutine exception to every handler loaded when the class is
 * initialised, then always hands it to the current thread's uncaught-exception handler. The
 * handler list is fixed once in the static block. A handler that throws does not stop the loop;
 * its failure is reported to the thread handler on its own.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class GlobalExceptionHandler {
    public static final List<ThrowableReceiver> handlers;

    static {
        Iterator iterator = HandlerLoader.loadIterator();
        ParameterChecks.checkNotNull("<this>", iterator);
        IteratorSequence iteratorSequence = new IteratorSequence(iterator);
        ValueSequence sequence = iteratorSequence;
        // wrap so the sequence can only be iterated once
        handlers = SequenceUtils.toList(!(sequence instanceof OnceOnlySequence) ? new OnceOnlySequence<>(iteratorSequence) : sequence);
    }

    public static final void handleCoroutineException(ExecutionContext context, Throwable th) {
        for (ThrowableReceiver receiver : handlers) {
            try {
                receiver.onError(context, th);
            } catch (Throwable th2) {
                Thread currentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
                Throwable reported;
                // If the handler rethrew the original exception, it is reported as is; otherwise
                // the handler's failure is wrapped with the original attached as suppressed, so
                // both reach the thread handler.
                if (th == th2) {
                    reported = th;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", th2);
                    ThrowableUtils.addSuppressed(reported, th);
                }
                uncaughtExceptionHandler.uncaughtException(currentThread, reported);
            }
        }
        Thread currentThread2 = Thread.currentThread();
        try {
            // Attaches the context as a suppressed diagnostic; any failure here is caught so the
            // final report below still runs.
            ThrowableUtils.addSuppressed(th, new ContextDiagnosticException(context));
            NoValue result = NoValue.INSTANCE;
        } catch (Throwable th3) {
            ResultFactory.createFailure(th3);
        }
        currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, th);
    }
}
