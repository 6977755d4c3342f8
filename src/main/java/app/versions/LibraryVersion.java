/*
 * Immutable pair of a library name and its version string, compared and hashed on both fields so
 * instances can act as set elements or map keys.
 */
package app.versions;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version is refused with NullPointerException, while libraryName is stored as
        // given.
        if (version != null) {
            this.version = version;
            return;
        }
        throw new NullPointerException("Null version");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) obj;
            if (this.libraryName.equals(other.libraryName) && this.version.equals(other.version)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The name hash is XORed with 1000003 and multiplied by it before the version hash is
        // XORed in, so equal pairs hash alike, consistent with equals.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version=").append(this.version).append("}").toString();
    }
}
