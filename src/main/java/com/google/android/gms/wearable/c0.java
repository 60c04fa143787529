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
        int end = SafeParcelReader.b(parcel);
        // Fields absent from the parcel stay null in the built Asset.
        byte[] bytes = null;
        String str = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        Uri uri = null;
        // Fields may come in any order, and a repeated id keeps the last value read.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.a(parcel);
            // Ids 2 to 5 are read; id 1 and any other id go to the default branch.
            switch (SafeParcelReader.a(header)) {
                case 2:
                    bytes = SafeParcelReader.h(parcel, header);
                    break;
                case 3:
                    str = SafeParcelReader.F(parcel, header);
                    break;
                case 4:
                    parcelFileDescriptor = SafeParcelReader.a(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 5:
                    uri = SafeParcelReader.a(parcel, header, Uri.CREATOR);
                    break;
                default:
                    SafeParcelReader.Z(parcel, header);
                    break;
            }
        }
        SafeParcelReader.J(parcel, end);
        // The argument order must follow the ids 2, 3, 4 and 5.
        return new Asset(bytes, str, parcelFileDescriptor, uri);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Asset[size];
    }
}
