// Stand-in: internal of androidx.concurrent futures (CallbackToFutureAdapter completer) named by a merged class
package futures;

public class FutureCompleter {
}
