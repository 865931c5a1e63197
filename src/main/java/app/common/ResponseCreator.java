/*
 * Rebuilds a Feature from a Parcel, reading tagged fields up to the end position in whatever order
 * they appear.
 */
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        String text = null;
        boolean flag = false;
        // The long field defaults to -1 rather than 0 when id 3 is absent, while the text stays
        // null and the flag false.
        long longValue = -1;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.X(parcel);
            int fieldId = SafeParcelReader.O(header);
            if (fieldId == 1) {
                text = SafeParcelReader.G(parcel, header);
            } else if (fieldId == 2) {
                intValue = SafeParcelReader.Z(parcel, header);
            } else if (fieldId == 3) {
                longValue = SafeParcelReader.c0(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.h0(parcel, header);
            } else {
                flag = SafeParcelReader.P(parcel, header);
            }
        }
        SafeParcelReader.N(parcel, end);
        return new Feature(text, intValue, longValue, flag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
