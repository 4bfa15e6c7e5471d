/*
 * Converts java.sql.Date values to and from text in the pattern "MMM d, yyyy", so a date is
 * written as, for example, "Jan 5, 2020". The static factory returns a new adapter only when the
 * requested token's type is exactly java.sql.Date, and null for any other type. Writing and
 * reading share one SimpleDateFormat, and both lock the instance around it.
 */
package unnamed;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateTypeAdapter extends zy0 {
    public static final az0 FACTORY = new az0() {

        @Override
        public final <T> zy0<T> a(pz gson, jz0<T> typeToken) {
            return typeToken.a_4 == Date.class ? (zy0<T>) new DateTypeAdapter() : null;
        }
    };
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public final void b(k60 out, Object value) {
        Date date = (Date) value;
        // SimpleDateFormat keeps mutable parse and format state, so the shared formatter is used
        // only inside this lock.
        synchronized (this) {
            out.g0(date == null ? null : this.dateFormat.format(date));
        }
    }

    @Override
    public final Object a(d60 in) {
        Date date;
        synchronized (this) {
            // When n0() returns 9, the value is consumed with j0() and null is returned instead of
            // parsing text.
            if (in.n0() == 9) {
                in.j0();
                date = null;
            } else {
                try {
                    long time = this.dateFormat.parse(in.l0()).getTime();
                    date = new Date(time);
                } catch (ParseException e) {
                    // A string that does not match the pattern, such as "2020-01-05", reaches here
                    // and is rethrown wrapped in g60.
                    throw new g60(e);
                }
            }
        }
        return date;
    }
}
