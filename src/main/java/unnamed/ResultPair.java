/*
 * Immutable pair of a primary and a secondary result; either may be null, as the annotations mark.
 */
package unnamed;

import javax.annotation.Nullable;

public final class ResultPair
{
    @Nullable
    public final PrimaryResult primary;

    @Nullable
    public final SecondaryResult secondary;

    public ResultPair(PrimaryResult primary, SecondaryResult secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }
}
