/*
 * Registrar that can also accept continuation objects as callbacks.
 */
package unnamed;

public interface CallbackRegistrar extends Registrar {
    void addCallback(ContinuationImplBase baseContinuationImpl);
}
