// Stand-in for an internal of Firebase components (deferred provider handler), used by CallbackAdapter.
package deferred;

public interface ProviderHandler {
    void onResult(ValueProvider task);
}
