/*
 * Rebuilds a PutDataRequest from a parcel. It reads a Uri, a Bundle, a byte array and a long by
 * ids 2, 4, 5 and 6 until the object's end. These are passed to the constructor in that order.
 */
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link PutDataRequest} from a parcel; unknown field ids are skipped.
 */
public final class f0 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end bounds the loop, so data after this object stays unread.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Uri uri = null;
        Bundle bundle = null;
        byte[] bytes = null;
        // Absent fields stay null or 0L. Id 3 has no case and goes to default like any other
        // unlisted id.
        long longValue = 0L;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id keeps its last value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 4:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 5:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 6:
                    longValue = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PutDataRequest(uri, bundle, bytes, longValue);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested size for Parcelable.Creator.
        return new PutDataRequest[size];
    }
}
