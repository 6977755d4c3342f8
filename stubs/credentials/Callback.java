// Stand-in for an internal of AndroidX Credentials play-services (result callback), used by ActionHandler;
// only the members it calls.
package credentials;

public interface Callback {
    void invoke(Object result);
}
