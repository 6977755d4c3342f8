// Stand-in for an internal of Firebase components (component container), used by CallbackAdapter and
// InstanceFactory.
package registry;

public interface ComponentLookup {
}
