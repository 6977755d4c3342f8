// Stand-in: internal of Dagger/Firebase (Provider) named by a merged class; called members only.
package provide;

public interface ValueSource {
    Object get();
}
