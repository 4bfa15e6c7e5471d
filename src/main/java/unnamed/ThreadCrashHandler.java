/*
 * Sends uncaught thread exceptions, tagged with a fixed message, to the owner's crash reporter.
 */
package unnamed;

public final class ThreadCrashHandler implements Thread.UncaughtExceptionHandler {
    public final ExceptionOwner owner;
    public final String message;

    public ThreadCrashHandler(ExceptionOwner exceptionOwner, String str) {
        this.owner = exceptionOwner;
        this.message = str;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable th) {
        CrashState crashState = this.owner.holder.crashState;
        NullChecks.requireNonNull(crashState);
        crashState.reporter.report(this.message, th);
    }
}
