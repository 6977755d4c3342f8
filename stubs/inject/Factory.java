// Stand-in for an internal of Dagger (Factory), used by MultiCallback; only the members it calls.
package inject;

public interface Factory {
    Object get();
}
