// Stand-in for an AndroidX Fragment operation cancelled through a CancellationSignal, which
// app.callbacks.ActionHandler's onCancel cancels.
package fragmentstate;

public final class CancellableOperation {
    public void cancel() {
    }
}
