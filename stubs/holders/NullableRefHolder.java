// Stand-in for an internal of Firebase components (holder of a nullable provided value), used by
// CallbackAdapter.
package holders;

import java.util.concurrent.atomic.AtomicReference;

public class NullableRefHolder {
    public final AtomicReference ref = new AtomicReference();
}
