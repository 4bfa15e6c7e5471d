/*
 * Step listener that can also be started, stopped and released.
 */
package unnamed;

public interface SessionLifecycle extends StepListener {
    void start();

    void stop();

    void release();
}
