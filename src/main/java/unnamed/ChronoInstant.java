/*
 * Holds a local date and time as a millisecond value read through a chronology that has no zone,
 * and exposes it as a four-field partial: year, month, day and time of day. The constructor moves
 * the instant into local millis through the source zone and then drops the zone, so every field
 * read uses the stored millis directly. compareTo and equals take a fast path on millis when both
 * sides are ChronoInstants with equal chronologies. In every other case they defer to the base
 * class.
 */
package unnamed;

import java.io.Serializable;

import org.joda.convert.ToString;

public final class ChronoInstant extends AbstractPartialBase implements Serializable {

    public final CalendarSystem chronology;
    /**
     * Local millis produced by keepLocalMillis in the constructor. They are read only through the
     * zone-free chronology.
     */
    public final long millis;

    public ChronoInstant() {
        // Uses the current system time and the default ISO calendar.
        this(System.currentTimeMillis(), IsoCalendar.getDefault());
    }

    public ChronoInstant(long instant, CalendarSystem chronology) {
        CalendarSystem chrono = TimeUtil.chronologyOrDefault(chronology);
        TimeZoneRules zone = chrono.getZone();
        millis = zone.keepLocalMillis(instant, TimeZoneRules.TARGET_ZONE);
        // The zone was already applied to millis, so it is dropped here. getValue and get can then
        // read fields without converting again.
        this.chronology = chrono.withoutZone();
    }

    @Override
    public CalendarSystem getChronology() {
        return chronology;
    }

    @Override
    public int size() {
        // Matches the four indices, 0 to 3, that getField and getValue accept.
        return 4;
    }

    @Override
    public CalendarField getField(int index, CalendarSystem chrono) {
        // Takes fields from the chronology passed in, not from the stored one. Any index outside 0
        // to 3 throws.
        switch (index) {
            case 0:
                return chrono.yearField();
            case 1:
                return chrono.monthField();
            case 2:
                return chrono.dayField();
            case 3:
                return chrono.timeOfDayField();
            default:
                throw new IndexOutOfBoundsException(TextConcat.join("Invalid index: ", index));
        }
    }

    @Override
    public int getValue(int index) {
        long instant = millis;
        CalendarSystem chrono = chronology;
        switch (index) {
            case 0:
                return chrono.yearField().get(instant);
            case 1:
                return chrono.monthField().get(instant);
            case 2:
                return chrono.dayField().get(instant);
            case 3:
                return chrono.timeOfDayField().get(instant);
            default:
                throw new IndexOutOfBoundsException(TextConcat.join("Invalid index: ", index));
        }
    }

    /**
     * With equal chronologies the local millis are compared directly; for example, 1000 against
     * 2000 gives -1. A different chronology or a different partial type goes to the base
     * comparison.
     */
    @Override
    public int compareTo(PartialValue other) {
        int result;
        long thisMillis;
        if (this == other) {
            result = 0;
        } else {
            if (other instanceof ChronoInstant) {
                ChronoInstant instant = (ChronoInstant) other;
                CalendarSystem chrono = instant.chronology;
                if (chronology.equals(chrono)) {
                    long otherInstant = instant.millis;
                    thisMillis = millis;
                    if (thisMillis < otherInstant) {
                        result = -1;
                    } else {
                        if (thisMillis == otherInstant) {
                            result = 0;
                        } else {
                            result = 1;
                        }
                    }
                } else {
                    result = super.compareTo(other);
                }
            } else {
                result = super.compareTo(other);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            if (other instanceof ChronoInstant) {
                ChronoInstant instant = (ChronoInstant) other;
                CalendarSystem chrono = instant.chronology;
                if (chronology.equals(chrono)) {
                    long otherInstant = instant.millis;
                    if (millis == otherInstant) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = baseEquals(other);
                }
            } else {
                result = baseEquals(other);
            }
        }
        return result;
    }

    @Override
    public int get(CalendarFieldType type) {
        // A null type throws here, while isSupported returns false for null.
        if (type == null) {
            throw new IllegalArgumentException("The DateTimeFieldType must not be null");
        } else {
            return type.getField(chronology).get(millis);
        }
    }

    @Override
    public boolean isSupported(CalendarFieldType type) {
        boolean z;
        if (type == null) {
            z = false;
        } else {
            // Support is decided by the field resolved against the stored zone-free chronology.
            z = type.getField(chronology).isSupported();
        }
        return z;
    }

    @Override
    @ToString
    public String toString() {
        // Formats through the shared default formatter.
        return DateFormats.DEFAULT_FORMATTER.print(this);
    }
}
