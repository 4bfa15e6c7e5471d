/*
 * A FlagResult whose isTrue always reports true and whose asTrue returns itself.
 */
package unnamed;

public final class TrueFlagResult extends FlagResult implements BooleanCondition {

    @Override
    public final boolean isTrue() {
        return true;
    }

    @Override
    public final TrueFlagResult asTrue() {
        return this;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

}
