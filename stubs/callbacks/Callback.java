// Stand-in: internal of AndroidX Credentials play-services (result callback) named by a merged class; called members only.
package callbacks;

public interface Callback {
    void invoke(Object result);
}
