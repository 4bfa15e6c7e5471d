/*
 * Builder whose constructor ignores its int argument and passes p.t() to the superclass.
 */
package unnamed;

public final class MeasurementConfigHolder extends LiteMessageBuilder implements LiteMessageOrBuilder {

    public MeasurementConfigHolder(int i) {
        super(com.google.android.gms.internal.measurement.p.t());
    }

}
