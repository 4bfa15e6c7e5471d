/*
 * Carries a bundle, an array of session items, a count and a session info object across a Parcel.
 * writeToParcel wraps the four fields in a header block, tags each with a field number from 1 to
 * 4, and closes the block using the position that beginHeader returned. CREATOR supplies the
 * reading side.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSessionData extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableSessionData> CREATOR = new ParcelableSessionDataCreator();
    public Bundle bundle;
    public SessionItem[] items;
    public int count;
    public SessionInfo info;

    public ParcelableSessionData() {
    }

    public ParcelableSessionData(Bundle bundle, SessionItem[] items, int count, SessionInfo info) {
        this.bundle = bundle;
        this.items = items;
        this.count = count;
        this.info = info;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        int n2 = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.bundle);
        // The write flags are passed through to the nested parcelables.
        ParcelWriter.writeParcelableArray(parcel, 2, items, n);
        ParcelWriter.writeInt(parcel, 3, this.count);
        ParcelWriter.writeParcelable(parcel, 4, this.info, n);
        ParcelWriter.finishHeader(parcel, n2);
    }
}
