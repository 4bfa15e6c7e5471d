/*
 * Singleton supplier whose get returns the values of TrackProvider.INSTANCE's current track state,
 * read afresh on each call.
 */
package unnamed;

import java.util.List;

public final class TrackValueSupplier implements ValueSupplier
{

    public final static TrackValueSupplier INSTANCE = new TrackValueSupplier();

    @Override
    public final Object get()
    {
        List keys = ValueDefaults.keys;
        return TrackProvider.INSTANCE.getTrackState().getValues();
    }
}
