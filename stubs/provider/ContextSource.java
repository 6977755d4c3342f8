// Stand-in for an internal of Dagger/Firebase (Provider of a Context), used by MultiCallback; only the
// members it calls.
package provider;

public interface ContextSource {
    Object get();
}
