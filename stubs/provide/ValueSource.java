// Stand-in for an internal of Dagger/Firebase (Provider), used by VersionSource; only the members it
// calls.
package provide;

public interface ValueSource {
    Object get();
}
