// Stand-in: internal of androidx.core (the View that receives IME content) named by a merged class; called members only.
package widget;

public interface ContentReceiver {
}
