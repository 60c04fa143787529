/*
 * Rebuilds an Asset from a parcel. It reads the object header to learn where the object ends, then
 * loops over field headers. A byte array, string, file descriptor and Uri are kept by ids 2 to 5
 * and passed to the Asset constructor in that order.
 */
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads an {@link Asset} from a parcel; unknown field ids are skipped.
 */
public final class c0 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object; the loop stops there so data that
        // follows stays unread.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any field absent from the parcel reaches the Asset constructor as null.
        byte[] bytes = null;
        String str = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        Uri uri = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id overwrites the earlier value, so the last one wins.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 3:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    parcelFileDescriptor = SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 5:
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Asset(bytes, str, parcelFileDescriptor, uri);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested size for Parcelable.Creator.
        return new Asset[size];
    }
}
