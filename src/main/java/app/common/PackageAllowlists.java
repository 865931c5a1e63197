/*
 * Builds, once at class initialization, the certificate allowlist configurations for two packages:
 * Google Play services and the Play Store. Each configuration comes from a PackageCertsBuilder
 * given a package name, a minimum stamped version, and ordered test and production certificate
 * lists taken from KnownSignatures. Both are exposed as public constants. A failed build check
 * would surface as an error during class initialization.
 */
package app.common;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.common.zzah;

import java.util.HashMap;

@KeepForSdk
@ShowFirstParty
public class PackageAllowlists {

  public static final PackageConfig GOOGLE_PACKAGE_CONFIG;

  public static final PackageConfig VENDING_PACKAGE_CONFIG;

  /**
   * A plain HashMap, so any concurrent access needs outside locking.
   */
  public static final HashMap certificateCache = new HashMap();

  static {
    PackageCertsBuilder builder = new PackageCertsBuilder();
    PackageCertsBuilder namedBuilder = builder.setPackageName("com.google.android.gms");
    PackageCertsBuilder versionedBuilder = namedBuilder.setMinimumStampedVersionNumber(204200000);
    DigestBase primaryTestCert = KnownSignatures.primaryTestCert;
    byte[] secondaryTestCertBytes = KnownSignatures.secondaryTestCert.getBytes();
    byte[] tertiaryTestCertBytes = KnownSignatures.tertiaryTestCert.getBytes();
    // The three test certificates are listed in a fixed order, and the production list below
    // follows the same pattern.
    zzah testCerts =
            zzah.m(
                primaryTestCert.getBytes(),
                secondaryTestCertBytes,
                tertiaryTestCertBytes);

    PackageCertsBuilder withTestCerts = versionedBuilder.setOrderedTestCerts(testCerts);
    byte[] primaryProdCertBytes = KnownSignatures.primaryProdCert.getBytes();
    PackageCertsBuilder withProdCerts = withTestCerts.setOrderedProdCerts(zzah.m(primaryProdCertBytes, KnownSignatures.secondaryProdCert.getBytes(), KnownSignatures.tertiaryProdCert.getBytes()));
    PackageConfig googleConfig = withProdCerts.build();

    GOOGLE_PACKAGE_CONFIG = googleConfig;
    PackageCertsBuilder vendingBuilder = new PackageCertsBuilder();
    // The vending configuration is built from one test certificate and two production
    // certificates, fewer than the services configuration uses.
    VENDING_PACKAGE_CONFIG =
            vendingBuilder.setPackageName("com.android.vending").setMinimumStampedVersionNumber(82240000L).setOrderedTestCerts(zzah.k(primaryTestCert.getBytes())).setOrderedProdCerts(zzah.l(KnownSignatures.primaryProdCert.getBytes(), KnownSignatures.secondaryProdCert.getBytes())).build();
  }
}
