/*
 * Builds a user-agent string of space-separated "name/version" pairs. It is registered as a
 * Firebase component that receives the set of every LibraryVersion component. That set is
 * formatted once, in the constructor. Versions in the LibraryVersionRegistry singleton are read
 * and formatted on each getUserAgent call, so versions registered after construction still appear.
 */
package app.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class LibraryUserAgent implements UserAgentPublisher {

    public final String versionsText;
    public final LibraryVersionRegistry registry;

    public LibraryUserAgent(Set<LibraryVersion> versions, LibraryVersionRegistry registry) {
        this.versionsText = formatVersions(versions);
        this.registry = registry;
    }

    public static Component<UserAgentPublisher> component() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(container -> new LibraryUserAgent(
                        container.setOf(LibraryVersion.class),
                        LibraryVersionRegistry.getInstance()))
                .build();
    }

    /**
     * For example, a set holding a/1 and b/2 gives "a/1 b/2", in the set's iteration order. The
     * hasNext() check stops a trailing space, and an empty set gives "".
     */
    public static String formatVersions(Set<LibraryVersion> versions) {
        final StringBuilder builder = new StringBuilder();
        final Iterator<LibraryVersion> it = versions.iterator();
        while (it.hasNext()) {
            final LibraryVersion version = it.next();
            builder.append(version.getLibraryName());
            builder.append('/');
            builder.append(version.getVersion());
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // When the registry is empty, the joining space is left out. This returns only the pairs
        // formatted at construction.
        if (this.registry.getVersions().isEmpty()) {
            return this.versionsText;
        }
        return this.versionsText + ' ' + formatVersions(this.registry.getVersions());
    }
}
