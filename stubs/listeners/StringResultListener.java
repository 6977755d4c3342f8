// Stand-in for an internal of a library (a string result callback completing a task), used by
// MultiCallback; only the members it calls.
package listeners;

public interface StringResultListener {
    void onSuccess(String token);

    void onError(String message);
}
