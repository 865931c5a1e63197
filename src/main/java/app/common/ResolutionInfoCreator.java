/*
 * Rebuilds a ResolutionInfo from a Parcel by reading tagged fields until the end position obtained
 * first. Each field header is dispatched by its id, so fields may appear in any order, and unknown
 * ids are passed to h0. Fields absent from the parcel keep their defaults.
 */
package app.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolutionInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        PendingIntent pendingIntent = null;
        String text = null;
        Integer optionalValue = null;
        // Missing ids 1 and 2 leave 0, and missing ids 3 to 5 leave null. For example, a parcel
        // with only fields 1 and 4 gives secondValue 0, with a null intent and a null optional
        // value.
        int firstValue = 0;
        int secondValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.X(parcel);
            switch (SafeParcelReader.O(header)) {
                case 1:
                    firstValue = SafeParcelReader.Z(parcel, header);
                    break;
                case 2:
                    secondValue = SafeParcelReader.Z(parcel, header);
                    break;
                case 3:
                    pendingIntent = SafeParcelReader.C(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    text = SafeParcelReader.G(parcel, header);
                    break;
                case 5:
                    optionalValue = SafeParcelReader.a0(parcel, header);
                    break;
                default:
                    SafeParcelReader.h0(parcel, header);
                    break;
            }
        }
        SafeParcelReader.N(parcel, end);
        return new ResolutionInfo(firstValue, secondValue, pendingIntent, text, optionalValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array of the concrete type at the requested size, which the Creator contract
        // needs for typed arrays.
        return new ResolutionInfo[size];
    }
}
