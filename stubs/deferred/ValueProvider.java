// Stand-in: internal of Firebase components (provider) named by a merged class
package deferred;

public interface ValueProvider {
    Object get();
}
