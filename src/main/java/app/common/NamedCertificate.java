/*
 * Immutable pairing of a name with a Certificate; both fields are final, and the constructor marks
 * both arguments as non-null.
 */
package app.common;

import androidx.annotation.NonNull;

public final class NamedCertificate {

  public final String name;
  public final Certificate certificate;

  public NamedCertificate(@NonNull String name, @NonNull Certificate certificate) {
    this.name = name;
    this.certificate = certificate;
  }

  public final String getName() {
    return this.name;
  }

  public final Certificate getCertificate() {
    return this.certificate;
  }
}
