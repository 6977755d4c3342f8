// Stand-in for an internal of kotlinx.coroutines (completion handler), used by CallbackAdapter and
// JobBase.
package handlers;

public class CompletionHandler {
    public final int kind;
    public final Object first;
    public final Object second;

    public CompletionHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
