/*
 * Immutable record of a name, an enabled flag and a timestamp, all set once in the constructor.
 */
package unnamed;

public final class CrashMarkerInfo {
    public final String name;
    public final boolean enabled;
    public final long timestamp;
    
    public CrashMarkerInfo(long timestamp, String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
