// Stand-in for an internal of androidx.core (the View that receives IME content), used by ActionHandler
// and ImeContentSender; only the members they call.
package viewcompat;

public interface ContentReceiver {
}
