/*
 * Contract for a component that reports whether it is active, enabled and ready, and that can be
 * reset.
 */
package unnamed;

public abstract interface StateController
{
  public abstract boolean isActive();

  public abstract boolean isEnabled();

  public abstract boolean isReady();

  public abstract void reset();
}
