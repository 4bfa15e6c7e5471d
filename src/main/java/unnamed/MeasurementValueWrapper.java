/*
 * Message builders whose constructors each hand the LiteMessageBuilder superclass the result of a
 * static call on a different class of the measurement package, so the overload called chooses
 * which of those calls runs.
 */
package unnamed;

public final class MeasurementValueWrapper extends LiteMessageBuilder implements MessageBuilderType {
    public MeasurementValueWrapper() {
        super(com.google.android.gms.internal.measurement.d.t());
    }

    public MeasurementValueWrapper(int i) {
        super(com.google.android.gms.internal.measurement.j.t());
    }

    public MeasurementValueWrapper(ArgumentChecks measurementActivationGroups) {
        super(com.google.android.gms.internal.measurement.a0.u());
    }

    public MeasurementValueWrapper(Object measurementEvent) {
        super(com.google.android.gms.internal.measurement.l.t());
    }
}
