// Stand-in: internal of Firebase components (holder of a nullable provided value) named by a merged class
package holders;

import java.util.concurrent.atomic.AtomicReference;

public class NullableRefHolder {
    public final AtomicReference ref = new AtomicReference();
}
