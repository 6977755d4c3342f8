// Stand-in for an internal of Dagger/Firebase (Provider), used by MultiCallback; only the members it
// calls.
package provide;

public interface ValueSource {
    Object get();
}
