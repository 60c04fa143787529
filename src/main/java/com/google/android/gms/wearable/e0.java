/*
 * Rebuilds a ConnectionConfiguration from a parcel. After reading the object header, it walks each
 * field header up to the object's end. Strings, ints and booleans are stored by ids 2 to 10, and
 * the object is built from them.
 */
package com.google.android.gms.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link ConnectionConfiguration} from a parcel; unknown field ids are skipped.
 */
public final class e0 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this object's data stops, and the loop reads nothing past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String string2 = null;
        String string3 = null;
        String string8 = null;
        String string10 = null;
        // Absent fields keep these defaults: null strings, 0 ints, false booleans; e.g. a parcel
        // holding only id 2 yields 0 for ids 4 and 5.
        int int4 = 0;
        int int5 = 0;
        boolean bool6 = false;
        boolean bool7 = false;
        boolean bool9 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // An id seen twice overwrites the first value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    string2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    string3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    int4 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    int5 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    bool6 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    bool7 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    string8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    bool9 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    string10 = SafeParcelReader.createString(parcel, header);
                    break;
                // Id 1 and any id above 10 land here, so extra fields from a writer do not break
                // this reader.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow id order 2 to 10 (the library's eleventh field is not read here).
        // Strings 2, 3, 8, 10 and booleans 6, 7, 9 share types, so a swap would compile and put
        // values in the wrong field.
        return new ConnectionConfiguration(string2, string3, int4, int5, bool6, bool7, string8, bool9, string10, null);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested size for Parcelable.Creator.
        return new ConnectionConfiguration[size];
    }
}
