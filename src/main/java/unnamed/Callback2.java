/*
 * Declares a callback with one argument-free run method; T appears in no member.
 */
package unnamed;

public interface Callback2<T>
{
    void run();
}
