/*
 * Describes a named feature with a version and a fully-rolled-out flag, parcelable under
 * safe-parcel field ids 1 to 4. Two version fields coexist: getVersion returns version, or
 * oldVersion when version is -1. equals, hashCode, toString and writeToParcel all read the version
 * through getVersion, so two features are compared by that resolved value.
 */
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import internal.ObjectUtils;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;

@KeepForSdk
@SafeParcelable.Class(creator = "FeatureCreator")
public class Feature extends SafeParcelableBase {
    @NonNull
    public static final Parcelable.Creator<Feature> CREATOR = new ResponseCreator();
    @SafeParcelable.Field(getter = "getName", id = 1)
    public final String name;
    @Deprecated
    @SafeParcelable.Field(getter = "getOldVersion", id = 2)
    public final int oldVersion;
    /**
     * A version of -1 marks it as unset, which is the value getVersion checks before falling back
     * to oldVersion.
     */
    @SafeParcelable.Field(defaultValue = "-1", getter = "getVersion", id = 3)
    public final long version;
    @SafeParcelable.Field(defaultValue = "false", getter = "getIsFullyRolledOut", id = 4)
    public final boolean fullyRolledOut;

    @SafeParcelable.Constructor
    public Feature(@NonNull @SafeParcelable.Param(id = 1) String str, @SafeParcelable.Param(id = 2) int i, @SafeParcelable.Param(id = 3) long j, @SafeParcelable.Param(id = 4) boolean z) {
        this.name = str;
        this.oldVersion = i;
        this.version = j;
        this.fullyRolledOut = z;
    }

    @KeepForSdk
    public Feature(@NonNull String str, int i, long j) {
        this(str, i, j, false);
    }

    /**
     * Constructors without an int argument store -1 as oldVersion, so the version passed in is the
     * one reported.
     */
    @KeepForSdk
    public Feature(@NonNull String str, long j) {
        this(str, -1, j, false);
    }

    @KeepForSdk
    public Feature(@NonNull String str, long j, boolean z) {
        this(str, -1, j, z);
    }

    @KeepForSdk
    public boolean isFullyRolledOut() {
        return this.fullyRolledOut;
    }

    @NonNull
    @KeepForSdk
    public String getName() {
        return this.name;
    }

    @KeepForSdk
    public long getVersion() {
        // Example: new Feature("a", 3, -1) reports 3 from oldVersion, and new Feature("a", 3L)
        // reports 3 from version, so the two are equal and hash alike.
        return this.version == -1 ? (long) this.oldVersion : this.version;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof Feature) {
            Feature feature = (Feature) obj;
            // Names are compared through ObjectUtils.equal, while the resolved version and the
            // flag are compared as primitives.
            if (ObjectUtils.equal(getName(), feature.getName()) && getVersion() == feature.getVersion() && isFullyRolledOut() == feature.isFullyRolledOut()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hash(new Object[]{getName(), Long.valueOf(getVersion()), Boolean.valueOf(isFullyRolledOut())});
    }

    @Override
    @NonNull
    public final String toString() {
        ObjectUtils.ToStringHelper helper = ObjectUtils.toStringHelper(this);
        helper.add("name", getName());
        helper.add("version", Long.valueOf(getVersion()));
        helper.add("is_fully_rolled_out", Boolean.valueOf(isFullyRolledOut()));
        return helper.toString();
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 1, getName(), false);
        ParcelWriter.writeInt(parcel, 2, this.oldVersion);
        // Field 3 receives the resolved version rather than the raw field, so a feature built with
        // version -1 and oldVersion 3 is written with 3 in both field 2 and field 3.
        ParcelWriter.writeLong(parcel, 3, getVersion());
        ParcelWriter.writeBoolean(parcel, 4, isFullyRolledOut());
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
