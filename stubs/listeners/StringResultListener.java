// Stand-in: internal of a library (a string result callback completing a task) named by a merged class; called members only.
package listeners;

public interface StringResultListener {
    void onSuccess(String token);

    void onError(String message);
}
