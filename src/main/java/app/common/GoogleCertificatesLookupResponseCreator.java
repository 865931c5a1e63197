/*
 * Rebuilds a GoogleCertificatesLookupResponse from a parcel by reading fields in a loop keyed by
 * field id. The loop runs until the data position reaches the value returned by the initial
 * SafeParcelReader.i0 call, and the collected values are then passed to the constructor in id
 * order.
 */
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleCertificatesLookupResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i0 = SafeParcelReader.i0(parcel);
        boolean z = false;
        // These are the defaults for fields absent from the parcel: false, null, 0, 0, and -1 for
        // the timestamp, which matches the response's declared default.
        long j = -1;
        int i = 0;
        int i2 = 0;
        String str = null;
        while (parcel.dataPosition() < i0) {
            int header = SafeParcelReader.X(parcel);
            switch (SafeParcelReader.O(header)) {
                case 1:
                    z = SafeParcelReader.P(parcel, header);
                    break;
                case 2:
                    str = SafeParcelReader.G(parcel, header);
                    break;
                case 3:
                    i = SafeParcelReader.Z(parcel, header);
                    break;
                case 4:
                    i2 = SafeParcelReader.Z(parcel, header);
                    break;
                case 5:
                    j = SafeParcelReader.c0(parcel, header);
                    break;
                // Ids other than 1 to 5, including the reserved 6, go to this branch.
                default:
                    SafeParcelReader.h0(parcel, header);
                    break;
            }
        }
        SafeParcelReader.N(parcel, i0);
        return new GoogleCertificatesLookupResponse(z, str, i, i2, j);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GoogleCertificatesLookupResponse[i];
    }
}
