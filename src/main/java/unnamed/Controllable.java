/*
 * Contract for something that can be started, stopped, reset and asked whether it is running.
 */
package unnamed;

public interface Controllable {
    void reset();

    void start();

    boolean isRunning();

    void stop();
}
