package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Job element that can report the CancellationException for its cancellation.
 */
public interface CancellationOwner extends JobElement {
    CancellationException getCancellationException();
}
