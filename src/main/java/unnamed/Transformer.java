/*
 * Turns a TransformSource into a result, returned as a plain Object.
 */
package unnamed;

public interface Transformer<T> {
    Object transform(TransformSource data);
}
