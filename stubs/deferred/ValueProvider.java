// Stand-in for an internal of Firebase components (provider), used by CallbackAdapter and ProviderHandler.
package deferred;

public interface ValueProvider {
    Object get();
}
