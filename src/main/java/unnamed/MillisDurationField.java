/*
 * Duration field whose unit is a single millisecond, shared as the MILLIS instance. Because one
 * unit is one millisecond, add passes the value unchanged to FieldUtils.safeAdd with the instant.
 */
package unnamed;

import java.io.Serializable;

public final class MillisDurationField extends FieldDefinition implements Serializable {
    public static final MillisDurationField MILLIS = new MillisDurationField();

    @Override
    public final int compareTo(Object obj) {
        long otherMillis = ((FieldDefinition) obj).getUnitMillis();
        if (1 == otherMillis) {
            return 0;
        }
        return 1 < otherMillis ? -1 : 1;
    }

    @Override
    public final long add(long instant, int value) {
        return FieldUtils.safeAdd(instant, value);
    }

    @Override
    public final long add(long instant, long value) {
        return FieldUtils.safeAdd(instant, value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MillisDurationField) {
            ((MillisDurationField) obj).getClass();
            return true;
        }
        return false;
    }

    @Override
    public final DurationKind getType() {
        return DurationKind.MILLIS;
    }

    @Override
    public final long getUnitMillis() {
        return 1;
    }

    @Override
    public final int hashCode() {
        return 1;
    }

    @Override
    public final boolean isPrecise() {
        return true;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String toString() {
        return "DurationField[millis]";
    }
}
