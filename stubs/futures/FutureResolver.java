// Stand-in for an internal of androidx.concurrent futures (CallbackToFutureAdapter resolver), used by
// CallbackAdapter.
package futures;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
