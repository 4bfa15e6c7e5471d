/*
 * Marks cloneable types and declares a factory that builds a Copy from a CopyConfig.
 */
package unnamed;

public abstract interface  Copyable extends Cloneable {

  public static interface Factory {

    public abstract Copy create(CopyConfig config);
  }
}
