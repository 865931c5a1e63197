/*
 * A process-wide, lazily created store of library versions registered at runtime, read by
 * LibraryUserAgent.
 */
package app.useragent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {

    public static volatile LibraryVersionRegistry instance;
    public final Set<LibraryVersion> versions = new HashSet<>();

    /**
     * Double-checked locking. The volatile field publishes a fully built instance, and the local
     * copy avoids a second volatile read on the fast path.
     */
    public static LibraryVersionRegistry getInstance() {
        LibraryVersionRegistry result = instance;
        if (result == null) {
            synchronized (LibraryVersionRegistry.class) {
                result = instance;
                if (result == null) {
                    instance = result = new LibraryVersionRegistry();
                }
            }
        }
        return result;
    }

    /**
     * This returns an unmodifiable view, not a copy. The lock guards only the creation of the
     * view, and later registrations show through it.
     */
    public Set<LibraryVersion> getVersions() {
        synchronized (this.versions) {
            return Collections.unmodifiableSet(this.versions);
        }
    }

    /**
     * Registering the same name and version again adds nothing, because equality compares both
     * fields.
     */
    public void registerVersion(String libraryName, String version) {
        synchronized (this.versions) {
            this.versions.add(LibraryVersion.create(libraryName, version));
        }
    }
}
