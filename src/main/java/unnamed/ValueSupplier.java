/*
 * Produces a value on demand, typed only as Object.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
