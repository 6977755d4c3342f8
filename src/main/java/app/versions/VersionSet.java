/*
 * Renders library versions as a space-separated "name/version" string fixed at construction.
 * describe returns that string and, when the callback's target set is non-empty, appends the
 * versions from the callback's snapshot.
 */
package app.versions;

import app.callbacks.MultiCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class VersionSet {
    public final String versions;
    public final MultiCallback source;

    public VersionSet(Set<LibraryVersion> set, MultiCallback source) {
        this.versions = formatVersions(set);
        this.source = source;
    }

    /**
     * Example: entries (core, 1.2) and (ui, 3.0) give "core/1.2 ui/3.0". The hasNext check keeps
     * off a trailing space, an empty set gives an empty string, and order follows the set's
     * iterator.
     */
    public static String formatVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.libraryName);
            sb.append('/');
            sb.append(next.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        String versions = this.versions;
        MultiCallback source = this.source;
        Set extra;
        // Wraps the target set while holding that set's own monitor.
        synchronized ((HashSet) source.target) {
            extra = Collections.unmodifiableSet((HashSet) source.target);
        }
        // With an empty target, only the construction-time string is returned, with no trailing
        // space.
        if (extra.isEmpty()) {
            return versions;
        }
        return versions + " " + formatVersions(source.snapshot());
    }
}
