// Stand-in: internal of androidx.concurrent futures (CallbackToFutureAdapter resolver) named by a merged class
package futures;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
