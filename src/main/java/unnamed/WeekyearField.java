/*
 * Date-time field for the week-based year, computing every value through the chronology it wraps.
 * get reads the chronology's weekyear, and add turns into a set of the current value plus the
 * amount. set moves the instant into the target weekyear while keeping its week number, clamped to
 * that year's week count, and its day of week. roundFloor goes to the start of week 1 of the
 * instant's weekyear, and remainder is the distance from that point.
 */
package unnamed;

public final class WeekyearField extends BaseDateTimeField {
    public final Chronology chronology;

    public WeekyearField(Chronology chronology) {
        super(DateTimeFieldType.WEEKYEAR, chronology.getWeeksDuration());
        this.chronology = chronology;
    }

    @Override
    public final long add(long instant, int value) {
        // Zero returns the instant unchanged and skips the bounds check and the arithmetic in set.
        if (value == 0) {
            return instant;
        }
        return set(instant, get(instant) + value);
    }

    @Override
    public final long addDuration(long instant, long duration) {
        // The duration counts weekyears; FieldUtils.safeToInt narrows it to an int before the add.
        return add(instant, FieldUtils.safeToInt(duration));
    }

    @Override
    public final int get(long instant) {
        return this.chronology.getWeekyear(instant);
    }

    @Override
    public final FieldDefinition getDurationField() {
        return this.chronology.weeksField;
    }

    @Override
    public final int getMaximumValue() {
        return this.chronology.maximumWeekyear();
    }

    @Override
    public final int getMinimumValue() {
        return this.chronology.minimumWeekyear();
    }

    @Override
    public final FieldDefinition getRangeDurationField() {
        return null;
    }

    @Override
    public final boolean isLeap(long instant) {
        Chronology chronology = this.chronology;
        // A weekyear with 53 weeks counts as leap; ordinary years have 52.
        return chronology.weeksInYear(chronology.getWeekyear(instant)) > 52;
    }

    @Override
    public final boolean isLenient() {
        return false;
    }

    @Override
    public final long remainder(long instant) {
        return instant - roundFloor(instant);
    }

    @Override
    public final long roundFloor(long instant) {
        Chronology chronology = this.chronology;
        long roundFloor = chronology.base.roundFloor(instant);
        // The week number of the floored instant sets how many whole weeks to step back; week 3,
        // for example, steps back 2 weeks to the start of week 1.
        int weekOfWeekyear = chronology.weekOfWeekyear(roundFloor, chronology.dayOfYear(roundFloor));
        // 604800000 ms is one week
        return weekOfWeekyear > 1 ? roundFloor - (((long) (weekOfWeekyear - 1)) * 604800000) : roundFloor;
    }

    @Override
    public final long set(long instant, int weekyear) {
        int abs = Math.abs(weekyear);
        Chronology chronology = this.chronology;
        // Bounds are checked on the absolute value, so a negative weekyear passes whenever its
        // magnitude lies in range.
        FieldUtils.verifyValueBounds(this, abs, chronology.minimumWeekyear(), chronology.maximumWeekyear());
        int thisWeekyear = get(instant);
        if (thisWeekyear == weekyear) {
            return instant;
        }
        int dayOfWeek = chronology.getDayOfWeek(instant);
        int weeksInYear = chronology.weeksInYear(thisWeekyear);
        int newWeeksInYear = chronology.weeksInYear(weekyear);
        // Uses the smaller week count of the two years, so week 53 of a 53-week year lands on week
        // 52 when the target year has only 52 weeks.
        if (newWeeksInYear < weeksInYear) {
            weeksInYear = newWeeksInYear;
        }
        int weekOfWeekyear = chronology.weekOfWeekyear(instant, chronology.dayOfYear(instant));
        if (weekOfWeekyear > weeksInYear) {
            weekOfWeekyear = weeksInYear;
        }
        // setWeekyear may land one week outside the target weekyear; the check below corrects it
        // by one week in either direction.
        long result = chronology.setWeekyear(instant, weekyear);
        int resultWeekyear = get(result);
        if (resultWeekyear < weekyear) {
            result += 604800000;
        } else if (resultWeekyear > weekyear) {
            result -= 604800000;
        }
        // Shifts by the difference in week numbers to restore the original week, then restores the
        // original day of the week.
        return chronology.dayOfWeek().set(result + (604800000 * ((long) (weekOfWeekyear - chronology.weekOfWeekyear(result, chronology.dayOfYear(result))))), dayOfWeek);
    }
}
