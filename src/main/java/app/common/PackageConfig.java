/*
 * Immutable result of PackageCertsBuilder.build, holding the package name and its ordered test and
 * production certificate lists.
 */
package app.common;

import com.google.android.gms.internal.common.zzah;

public final class PackageConfig {
  public final String packageName;

  public final zzah orderedTestCerts;

  public final zzah orderedProdCerts;

  public PackageConfig(String packageName, long minimumStampedVersionNumber, zzah orderedTestCerts, zzah orderedProdCerts, byte[] unusedMarker) {
    this.packageName = packageName;
    this.orderedTestCerts = orderedTestCerts;
    this.orderedProdCerts = orderedProdCerts;
  }
}
