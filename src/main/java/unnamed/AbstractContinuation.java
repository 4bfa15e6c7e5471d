/*
 * Resumes a suspended computation. resumeWith passes the result to tryComplete and, unless that
 * reports JobStates.PENDING, hands the final state to onComplete, which by default forwards it to
 * afterCompletion. Subclasses may override onComplete but none of the other members shown here.
 */
package unnamed;

public abstract class AbstractContinuation<T> extends ContinuationImplBase implements Resumable<T> {

    @Override
    public final ExecutionContext getContext() {
        return null;
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable exception = ResultHelper.exceptionOrNull(result);
        // A result that carries an exception is stored as a FailedResult with false as its second
        // argument; any other result is stored as it is.
        Object state = tryComplete(exception != null ? new FailedResult(exception, false) : result);
        // PENDING leaves completion to a later step, so onComplete runs only with a final state.
        if (state == JobStates.PENDING)
            return;

        onComplete(state);
    }

    @Override
    public final String describeState() {

        return super.describeState();
    }
    @Override
    public final String describeCancellation() {

        // Example: a subclass named Foo yields "Foo was cancelled".
        return getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final void checkCompletion(Object value) {
        if (value instanceof FailedResult) {
            Throwable cause = ((FailedResult) value).cause;
        }
    }

    public void onComplete(Object value) { afterCompletion(value); }

    @Override
    public final void initCancellability(HandlerException disposeOnComplete) {
        ExceptionHandling.handle(null, disposeOnComplete);
    }

   @Override
    public final boolean isActive() {

        return super.isActive();
    }
}
