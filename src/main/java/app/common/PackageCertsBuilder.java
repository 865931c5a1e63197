/*
 * Collects a package name, a minimum stamped version and two ordered certificate lists through
 * chained setters, then validates them in build to produce a PackageConfig. Each setter returns
 * the same builder, so calls can come in any order, and only build enforces the rules.
 */
package app.common;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.common.zzah;

import java.util.List;

public final class PackageCertsBuilder {

  @Nullable
  public String packageName = null;

  /**
   * -1 marks the version as unset, and build rejects any negative value, so callers must set it
   * before building.
   */
  public long minimumStampedVersionNumber = -1;

  public zzah orderedTestCerts = zzah.j();

  public zzah orderedProdCerts = zzah.j();

  public final PackageCertsBuilder setPackageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  public final PackageCertsBuilder setMinimumStampedVersionNumber(long minimumStampedVersionNumber) {
    this.minimumStampedVersionNumber = minimumStampedVersionNumber;
    return this;
  }

  public final PackageCertsBuilder setOrderedTestCerts(List orderedTestCerts) {
    // A null list fails here, before zzah.p sees it; setOrderedProdCerts below does the same.
    util.Checks.checkNotNull(orderedTestCerts);
    this.orderedTestCerts = zzah.p(orderedTestCerts);
    return this;
  }

  public final PackageCertsBuilder setOrderedProdCerts(List orderedProdCerts) {
    util.Checks.checkNotNull(orderedProdCerts);
    this.orderedProdCerts = zzah.p(orderedProdCerts);
    return this;
  }

  public final PackageConfig build() {
    String name = this.packageName;
    if (name == null) {
      throw new IllegalStateException("packageName must be defined");
    }
    long version = this.minimumStampedVersionNumber;
    if (version < 0) {
      throw new IllegalStateException(
          "minimumStampedVersionNumber must be greater than or equal to 0");
    }
    // One empty list is allowed: a builder given only test certificates still builds.
    if (this.orderedTestCerts.isEmpty() && this.orderedProdCerts.isEmpty()) {
      throw new IllegalStateException(
          "Either orderedTestCerts or orderedProdCerts must have at least one cert");
    }
    return new PackageConfig(name, version, this.orderedTestCerts, this.orderedProdCerts, null);
  }
}
