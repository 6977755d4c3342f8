// Stand-in for an internal of Firebase components (holder of a provided component), used by
// CallbackAdapter.
package holders;

import java.util.concurrent.atomic.AtomicReference;

public class ProviderRefHolder {
    public final AtomicReference ref = new AtomicReference();
}
