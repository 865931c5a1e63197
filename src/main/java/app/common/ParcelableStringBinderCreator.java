/*
 * Rebuilds a ParcelableBinderInfo from a parcel by reading a string (id 1), a binder (id 2) and
 * two booleans (ids 3 and 4) in a loop keyed by field id. A field that is absent is left as null
 * or false.
 */
package app.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableStringBinderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i0 = SafeParcelReader.i0(parcel);
        IBinder iBinder = null;
        boolean z = false;
        boolean z2 = false;
        String str = null;
        while (parcel.dataPosition() < i0) {
            int header = SafeParcelReader.X(parcel);
            int fieldId = SafeParcelReader.O(header);
            if (fieldId == 1) {
                str = SafeParcelReader.G(parcel, header);
            } else if (fieldId == 2) {
                iBinder = SafeParcelReader.Y(parcel, header);
            } else if (fieldId == 3) {
                z = SafeParcelReader.P(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.h0(parcel, header);
            } else {
                z2 = SafeParcelReader.P(parcel, header);
            }
        }
        SafeParcelReader.N(parcel, i0);
        return new ParcelableBinderInfo(str, iBinder, z, z2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableBinderInfo[i];
    }
}
