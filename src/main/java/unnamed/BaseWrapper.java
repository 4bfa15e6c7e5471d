/*
 * Builder subclass whose two constructors pass the same default message to the parent; the int
 * argument is ignored.
 */
package unnamed;

public final class BaseWrapper extends MeasurementMessageBuilder implements MeasurementMessageMarker {
    public BaseWrapper() {
        super(com.google.android.gms.internal.measurement.i.y());
    }

    public BaseWrapper(int unused) {
        super(com.google.android.gms.internal.measurement.i.y());
    }
}
