// Stand-in: internal of AndroidX Fragment (an operation cancelled through a CancellationSignal) named by a merged class; called members only.
package androidx.fragment.app;

public final class X_2 {
    public void a() {
    }
}
