// Stand-in for an internal of Firebase components (component factory), used by CallbackAdapter.
package components;

public interface InstanceFactory {
    Object onDeferred(registry.ComponentLookup continuation);
}
