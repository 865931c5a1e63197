/*
 * Holds a lookup reply made of a boolean result, an optional error message, two status codes and a
 * source-stamp timestamp in seconds, written under safe-parcel ids 1 to 5 with id 6 reserved. The
 * constructor runs each status code through its mapper and stores the result minus one. getStatus
 * and getFirstPartyStatus pass the stored value through the same mapper again, and writeToParcel
 * writes the stored values.
 */
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import javax.annotation.Nullable;

import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;

@SafeParcelable.Class(creator = "GoogleCertificatesLookupResponseCreator")
@SafeParcelable.Reserved({6})
public final class GoogleCertificatesLookupResponse extends SafeParcelableBase {
    public static final Parcelable.Creator<GoogleCertificatesLookupResponse> CREATOR = new GoogleCertificatesLookupResponseCreator();
    @SafeParcelable.Field(getter = "getResult", id = 1)
    public final boolean result;
    @Nullable
    @SafeParcelable.Field(getter = "getErrorMessage", id = 2)
    public final String errorMessage;
    @SafeParcelable.Field(getter = "getStatusValue", id = 3)
    public final int statusValue;
    @SafeParcelable.Field(getter = "getFirstPartyStatusValue", id = 4)
    public final int firstPartyStatusValue;
    // -1 is the declared default here, matching the value the creator keeps when field 5 is
    // absent.
    @SafeParcelable.Field(defaultValue = "-1", getter = "getSourceStampTimestampSeconds", id = 5)
    public final long sourceStampTimestampSeconds;

    @SafeParcelable.Constructor
    public GoogleCertificatesLookupResponse(@SafeParcelable.Param(id = 1) boolean result, @SafeParcelable.Param(id = 2) String errorMessage, @SafeParcelable.Param(id = 3) int statusValue, @SafeParcelable.Param(id = 4) int firstPartyStatusValue, @SafeParcelable.Param(id = 5) long sourceStampTimestampSeconds) {
        this.result = result;
        this.errorMessage = errorMessage;
        // The int stored here is the mapper's result minus one, not the raw argument; because
        // writeToParcel writes this stored value, a response read back from a parcel passes
        // through this step again when it is reconstructed.
        this.statusValue = StatusValueMapper.map(statusValue) - 1;
        this.firstPartyStatusValue = ShortIndexMapper.map(firstPartyStatusValue) - 1;
        this.sourceStampTimestampSeconds = sourceStampTimestampSeconds;
    }

    public final boolean getResult() {
        return this.result;
    }

    @Nullable
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final long getSourceStampTimestampSeconds() {
        return this.sourceStampTimestampSeconds;
    }

    public final int getStatus() {
        // This passes the stored, already shifted value to StatusValueMapper.map, not the
        // constructor argument.
        return StatusValueMapper.map(this.statusValue);
    }

    public final int getFirstPartyStatus() {
        return ShortIndexMapper.map(this.firstPartyStatusValue);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, this.result);
        ParcelWriter.writeString(parcel, 2, this.errorMessage, false);
        ParcelWriter.writeInt(parcel, 3, this.statusValue);
        ParcelWriter.writeInt(parcel, 4, this.firstPartyStatusValue);
        ParcelWriter.writeLong(parcel, 5, this.sourceStampTimestampSeconds);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
