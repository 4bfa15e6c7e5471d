/*
 * Holds one static object whose identity is its only use.
 */
package unnamed;

public final class Lock {
    public static final Object LOCK = new Object();
}
