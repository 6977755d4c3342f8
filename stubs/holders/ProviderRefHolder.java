// Stand-in: internal of Firebase components (holder of a provided component) named by a merged class
package holders;

import java.util.concurrent.atomic.AtomicReference;

public class ProviderRefHolder {
    public final AtomicReference ref = new AtomicReference();
}
