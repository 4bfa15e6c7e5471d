/*
 * Value holder that passes its enabled state and long value through to a field. The field must be
 * non-null and supported, or construction fails with IllegalArgumentException after the superclass
 * has already taken the options.
 */
package unnamed;

public class SupportedFieldWrapper extends AbstractValueHolder {

    public final FieldDefinition field;

    public SupportedFieldWrapper(
            FieldDefinition field,
            FieldOptions options) {
        super(options);

        if (field == null) {
            throw new IllegalArgumentException("The field must not be null");
        }
        if (!field.isSupported()) {
            throw new IllegalArgumentException("The field must be supported");
        }

        this.field = field;
    }

    @Override
    public final boolean isEnabled() {
        return field.isEnabled();
    }

    @Override
    public long getLongValue() {
        return field.getLongValue();
    }
}
