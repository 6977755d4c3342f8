// Stand-in: internal of Dagger (Factory) named by a merged class; called members only.
package inject;

public interface Factory {
    Object get();
}
