/*
 * Interface that reports active and visible state and offers a reset.
 */
package unnamed;

public interface Controller {
    boolean isActive();

    void reset();

    boolean isVisible();
}
