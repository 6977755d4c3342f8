// Stand-in: internal of Dagger/Firebase (Provider of a Context) named by a merged class; called members only.
package provider;

public interface ContextSource {
    Object get();
}
