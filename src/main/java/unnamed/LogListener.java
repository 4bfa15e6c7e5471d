/*
 * Receives one log entry: tag, priority, throwable, raw body and parsed map.
 */
package unnamed;

import java.util.Map;

public interface LogListener
{
    void log(String tag, int priority, Throwable throwable, byte[] body, Map parsedBody);
}
