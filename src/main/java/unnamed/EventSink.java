/*
 * Declares writes at a long offset into a target, with or without a source object. Two shared
 * instances are created at class load.
 */
package unnamed;

public abstract class EventSink {
    public static final SimpleSink simpleSink = new SimpleSink();
    public static final FastSink fastSink = new FastSink();

    public abstract void write(long offset, Object target);

    public abstract void writeWith(long offset, Object target, Object source);
}
