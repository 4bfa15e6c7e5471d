/*
 * Coroutine Job that also exposes the CancellationException describing why it was cancelled.
 */
package unnamed;

import kotlinx.coroutines.Job;

import java.util.concurrent.CancellationException;

public interface CancellationOwner extends Job {
    CancellationException getCancellationException();
}
