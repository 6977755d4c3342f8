// Stand-in for an internal of androidx.core (InputContentInfoCompat with its impl), used by ActionHandler;
// only the members it calls.
package ime;

public final class InputContentInfo {
    public Object impl;
}
