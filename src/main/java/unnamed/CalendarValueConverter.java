/*
 * Lets Calendar objects be read as instants: convert picks a calendar system that matches the
 * calendar's class, time zone and Gregorian cutover, and toMillis takes its epoch milliseconds,
 * ignoring the mapper.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CalendarValueConverter extends BaseConverter implements MillisConverter {
   public static final CalendarValueConverter INSTANCE = new CalendarValueConverter();

   @Override
   public final Class<?> getSupportedType() {
      Class<?> type = Calendar.class;
      return type;
   }

   @Override
   public final TypeMapper convert(Object value) {
      TimeZone zone = ((Calendar)value).getTimeZone();

      RequestInfo zoneInfo;
      // Zones that forZone rejects with IllegalArgumentException fall back to the default zone
      // info.
      try {
         zoneInfo = RequestInfo.forZone(zone);
      } catch (IllegalArgumentException e) {
         zoneInfo = RequestInfo.getDefault();
      }

      String className = ((Calendar)value).getClass().getName();
      String suffix = ".BuddhistCalendar";
      CalendarSystem system;
      // This case is matched by class name and tested first, so such a calendar takes this branch
      // even if it is also a GregorianCalendar.
      if(className.endsWith(suffix)) {
         system = BuddhistSystem.getInstance(zoneInfo);
      } else if(value instanceof GregorianCalendar) {
         GregorianCalendar gregorian = (GregorianCalendar)value;
         long cutover = gregorian.getGregorianChange().getTime();
         // A cutover at Long.MIN_VALUE means pure Gregorian and one at Long.MAX_VALUE means pure
         // Julian. Any other cutover gets a mixed system, with null passed when it equals the
         // default cutover.
         if(cutover == Long.MIN_VALUE) {
            system = GregorianSystem.getInstance(zoneInfo, 4);
         } else if(cutover == Long.MAX_VALUE) {
            system = JulianSystem.getInstance(zoneInfo, 4);
         } else {
            system = MixedSystem.getInstance(zoneInfo, cutover == MixedSystem.DEFAULT_CUTOVER.millis ? null : new InstantValue(cutover), 4);
         }
      } else {
         system = IsoSystem.getInstance(zoneInfo);
      }

      return system;
   }

   @Override
   public final long toMillis(Object value, TypeMapper mapper) {
      return ((Calendar)value).getTime().getTime();
   }
}
