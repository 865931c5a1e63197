/*
 * An immutable LibraryVersion with value equality over both the name and the version.
 */
package app.useragent;

import javax.annotation.Nonnull;

public final class LibraryVersionImpl extends LibraryVersion {

  public final String libraryName;
  public final String version;

  public LibraryVersionImpl(String libraryName, String version) {
    // The name is checked before the version, so when both are null the message is "Null
    // libraryName".
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Nonnull
  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Nonnull
  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // This accepts any LibraryVersion and compares it through the getters, so other subclasses
    // with equal values count as equal.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is ((1 * 1000003) ^ nameHash) * 1000003 ^ versionHash, where int overflow simply
    // wraps. Equal name and version pairs give equal hashes, which HashSet-based storage depends
    // on.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "LibraryVersion{" + "libraryName=" + libraryName + ", " + "version=" + version + "}";
  }
}
