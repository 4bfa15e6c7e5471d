/*
 * Binds a LogSink to a fixed severity and two flags, so callers pass only a message and up to
 * three values. Each method forwards to the sink's log call and fills the unused value slots with
 * null. logWithValues takes its message last, but passes it in the same position as the other
 * methods do.
 */
package unnamed;

public final class LogCall {
    public final LogSink sink;
    public final int severity;
    public final boolean logStackTrace;
    public final boolean notifyUser;

    public LogCall(final LogSink sink, final int severity, final boolean logStackTrace, final boolean notifyUser) {
        this.sink = sink;
        this.severity = severity;
        this.logStackTrace = logStackTrace;
        this.notifyUser = notifyUser;
    }

    public final void logMessage(final String s) {
        sink.log(severity, logStackTrace, notifyUser, s, null, null, null);
    }

    public final void logWithValue(final String s, final Object o) {
        sink.log(severity, logStackTrace, notifyUser, s, o, null, null);
    }

    public final void logWithValues(final Object o, final Object o2, final String s) {
        sink.log(severity, logStackTrace, notifyUser, s, o, o2, null);
    }

    public final void logWithThreeValues(final String s, final Object o, final Object o2, final Object o3) {
        sink.log(severity, logStackTrace, notifyUser, s, o, o2, o3);
    }
}
