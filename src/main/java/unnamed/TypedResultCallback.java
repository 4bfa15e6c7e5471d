/*
 * Adds no members to ResultHandler; it gives the same generic contract a second name.
 */
package unnamed;

public interface TypedResultCallback<T> extends ResultHandler<T> {
}
