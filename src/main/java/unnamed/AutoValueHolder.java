/*
 * Abstract value type holding a label, two clocks and a context; the AutoValue processor generates
 * the concrete class with these accessors, equals and hashCode.
 */
package unnamed;

import android.content.Context;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AutoValueHolder {
    public abstract String getLabel();

    public abstract Clock getPrimary();

    public abstract Clock getSecondary();

    public abstract Context getContext();
}
