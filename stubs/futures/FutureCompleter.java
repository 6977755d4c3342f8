// Stand-in for an internal of androidx.concurrent futures (CallbackToFutureAdapter completer), used by
// CallbackAdapter and FutureResolver.
package futures;

public class FutureCompleter {
}
