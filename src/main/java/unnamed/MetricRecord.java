package unnamed;

/**
 * Immutable record of a value with its name, category, unit and timestamp.
 */
public final class MetricRecord {

    public final String name;
    public final String category;
    public final String unit;
    public final long timestamp;
    public final Object value;

    public MetricRecord(String name, String category, String unit, long timestamp, Object value) {
        // Only name, unit and value are checked. category is stored as given.
        Checks.checkNotEmpty(name);
        Checks.checkNotEmpty(unit);
        Checks.checkNotNull(value);
        this.name = name;
        this.category = category;
        this.unit = unit;
        this.timestamp = timestamp;
        this.value = value;
    }
}
