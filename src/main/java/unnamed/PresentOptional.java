/*
 * Optional that always holds a value: get returns it, isPresent is always true, and equality and
 * hash code follow the held value.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class PresentOptional extends BaseOptional {
    public final Object value;

    @Override 
    public final String toString() {
        // The value must be non-null, because toString, equals and hashCode all call methods on
        // it.
        return StringHelper.concat("Optional.of(", this.value.toString(), ")");
    }

    public PresentOptional(Object obj) {
        this.value = obj;
    }

    @Override 
    public final Object get() {
        return this.value;
    }

    @Override 
    public final boolean isPresent() {
        return true;
    }

    @Override 
    public final boolean equals(@CheckForNull Object obj) {
        // Only another PresentOptional can be equal; for example, two holding equal strings
        // compare equal.
        if (!(obj instanceof PresentOptional)) {
            return false;
        }
        return this.value.equals(((PresentOptional) obj).value);
    }

    @Override 
    public final int hashCode() {
        // The fixed offset makes the hash differ from the bare value's hash.
        return this.value.hashCode() + 1502476572;
    }
}
