/*
 * Holds a replaceable field delegate together with a fixed integer field type.
 */
package unnamed;

public final class FieldWrapper extends AbstractField {
    public final int fieldType;
    public FieldDelegate delegate;

    public FieldWrapper(FieldDelegate delegate, int fieldType) {
        this.delegate = delegate;
        this.fieldType = fieldType;
    }
}
