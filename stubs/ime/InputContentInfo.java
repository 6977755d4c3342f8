// Stand-in: internal of androidx.core (InputContentInfoCompat with its impl) named by a merged class; called members only.
package ime;

public final class InputContentInfo {
    public Object impl;
}
