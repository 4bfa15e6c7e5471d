/*
 * Abstract serializable holder for a result that may lack a value.
 */
package unnamed;

import java.io.Serializable;

public abstract class OutcomeHolder implements Serializable {
    public abstract boolean hasValue();

    public abstract Object getValue();
}
