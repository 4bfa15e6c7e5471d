/*
 * An immutable parcelable record of a start and end time in millis, an open flag, three text
 * values, an extras bundle and a tag. writeToParcel writes them as numbered fields 1 to 8 inside
 * an object header. CREATOR builds instances from a parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionRecord extends ParcelableBase {
    public static final Parcelable.Creator<ConnectionRecord> CREATOR = new ConnectionRecordCreator();
    /**
     * Stored as given. The constructor does no range or null checks on any field.
     */
    public final long endMillis;
    public final Bundle extras;
    public final String location;
    public final long startMillis;
    public final String subtitle;
    public final String tag;
    public final String title;
    public final boolean isOpen;

    public ConnectionRecord(long startMillis, long endMillis, boolean isOpen, String title, String subtitle, String location, Bundle extras, String tag) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.isOpen = isOpen;
        this.title = title;
        this.subtitle = subtitle;
        this.location = location;
        this.extras = extras;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned here is handed to finishObjectHeader after all fields are
        // written, so the header can be closed around them. Field numbers 1 to 8 identify each
        // value in the parcel, and CREATOR has to read them back under those numbers.
        int headerStart = ViewBindings.beginObjectHeader(parcel, 20293);
        ViewBindings.writeLong(parcel, 1, this.startMillis);
        ViewBindings.writeLong(parcel, 2, this.endMillis);
        ViewBindings.writeBoolean(parcel, 3, this.isOpen);
        ViewBindings.writeString(parcel, 4, this.title);
        ViewBindings.writeString(parcel, 5, this.subtitle);
        ViewBindings.writeString(parcel, 6, this.location);
        ViewBindings.writeBundle(parcel, 7, this.extras);
        ViewBindings.writeString(parcel, 8, this.tag);
        ViewBindings.finishObjectHeader(parcel, headerStart);
    }
}
