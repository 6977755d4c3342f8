// Stand-in: internal of Firebase components (component factory) named by a merged class
package components;

public interface InstanceFactory {
    Object onDeferred(registry.ComponentLookup continuation);
}
