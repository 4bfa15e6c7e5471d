package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator<BundleParcel> {
    /**
     * Populates an instance of the associated class from the data in the given {@link Parcel}.
     *
     * @param parcel Parcel from which to create the associated class's instance.
     * @return Fully-initialized instance of the associated class.
     */
    @Override
    public final BundleParcel createFromParcel(Parcel parcel) {
        // l is the parcel position where this object's fields end.
        int l = ParcelReader.readHeaderEnd(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < l) {
            int i = parcel.readInt();
            // Only the low 16 bits of the header are the field id. Id 2 holds the bundle, and
            // every other field is skipped. If id 2 is missing the bundle stays null; if it
            // repeats, the last one wins.
            if ((char) i != 2) {
                ParcelReader.skipField(parcel, i);
            } else {
                bundle = ParcelReader.readBundle(parcel, i);
            }
        }
        ParcelReader.ensureAtEnd(parcel, l);
        return new BundleParcel(bundle);
    }

    /**
     * Creates a new array of the {@link Parcelable.Creator}'s associated type.
     *
     * @param size Size of the array.
     * @return Array of the {@link Parcelable.Creator}'s associated type.
     */
    @Override
    public final BundleParcel[] newArray(int size) {
        return new BundleParcel[size];
    }
}
