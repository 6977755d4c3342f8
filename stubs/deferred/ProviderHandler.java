// Stand-in: internal of Firebase components (deferred provider handler) named by a merged class
package deferred;

public interface ProviderHandler {
    void onResult(ValueProvider task);
}
