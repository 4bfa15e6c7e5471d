/*
 * Rebuilds an Item from a Parcel written as a length-bounded object of tagged fields.
 * createFromParcel gets the object's end position, then reads field headers until that position,
 * stores each recognised field id into a local variable and skips any other id through
 * ParcelReader. After the loop, ensureAtEnd checks the cursor against that end. All the locals are
 * then passed to the Item constructor, including starting values for fields absent from the
 * parcel. newArray supplies typed arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ItemParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the position just past this object's data, as returned by the header check.
        int end = ParcelReader.validateObjectHeader(parcel);
        long long6 = 0L;
        long long7 = 0L;
        long long13 = 0L;
        long long14 = 0L;
        long long22 = 0L;
        long long29 = 0L;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        String string8 = null;
        String string12 = null;
        String string19 = null;
        Boolean boolean21 = null;
        ArrayList<String> list23 = null;
        String string24 = null;
        String string27 = null;
        String string25 = "";
        String string26 = "";
        // Fields absent from the parcel keep these starting values: for example, field 11 stays
        // -2147483648 and fields 9 and 16 stay true, while the other booleans start false.
        long long11 = -2147483648L;
        boolean boolean9 = true;
        boolean boolean10 = false;
        int int15 = 0;
        boolean boolean16 = true;
        boolean boolean18 = false;
        boolean boolean28 = false;

        // Field order in the parcel doesn't matter, and a field id seen twice keeps its last
        // value.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();

            // The low 16 bits of the header hold the field id.
            switch ((char) header) {
                case 2: {
                    string2 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 3: {
                    string3 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 5: {
                    string5 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 4: {
                    string4 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 6: {
                    long6 = ParcelReader.readLong(parcel, header);
                    break;
                }
                case 7: {
                    long7 = ParcelReader.readLong(parcel, header);
                    break;
                }
                case 8: {
                    string8 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 9: {
                    boolean9 = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 10: {
                    boolean10 = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 11: {
                    long11 = ParcelReader.readLong(parcel, header);
                    break;
                }
                case 12: {
                    string12 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 13: {
                    long13 = ParcelReader.readLong(parcel, header);
                    break;
                }
                case 14: {
                    long14 = ParcelReader.readLong(parcel, header);
                    break;
                }
                case 15: {
                    int15 = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 16: {
                    boolean16 = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 18: {
                    boolean18 = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 19: {
                    string19 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 21: {

                    // A zero-length field 21 decodes to a null Boolean rather than false.
                    // Otherwise one 4-byte int is required, and any nonzero value means true.
                    int size = ParcelReader.readSize(parcel, header);

                    if(size == 0) {
                        boolean21 = null;
                        break;
                    }

                    ParcelReader.ensureSize(parcel, size, 4);
                    boolean21 = parcel.readInt() != 0;
                    break;
                }
                case 22: {
                    long22 = ParcelReader.readLong(parcel, header);
                    break;
                }
                case 23: {

                    int size = ParcelReader.readSize(parcel, header);
                    // Saved before the list is read, so that the cursor can be moved exactly size
                    // bytes on, however much createStringArrayList consumed.
                    int dataPosition = parcel.dataPosition();

                    if(size == 0) {
                        list23 = null;
                        break;
                    }

                    list23 = parcel.createStringArrayList();
                    // For example, size 40 with the saved position 100 leaves the cursor at 140
                    // after this field.
                    parcel.setDataPosition(dataPosition + size);
                    break;
                }
                case 24: {
                    string24 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 26: {
                    string26 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 25: {
                    string25 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 27: {
                    string27 = ParcelReader.createString(parcel, header);
                    break;
                }
                case 28: {
                    boolean28 = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 29: {
                    long29 = ParcelReader.readLong(parcel, header);
                    break;
                }
                default: {
                    // Unrecognised ids are skipped using the header, so they don't stop the
                    // remaining fields from being read.
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows the Item constructor. Field ids 1, 17 and 20 have no case, so
        // they fall to the default and are skipped.
        return new Item(string2, string3, string4, string5, long6, long7, string8, boolean9, boolean10, long11, string12, long13, long14, int15, boolean16, boolean18, string19, boolean21, long22, list23, string24, string25, string26, string27, boolean28, long29);
    }

    @Override
    public final Object[] newArray(int size) {
        // Only allocates the array; its elements stay null.
        return new Item[size];
    }
}
