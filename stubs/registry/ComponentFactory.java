// Stand-in for an internal of Firebase components (ComponentFactory), used by ActionHandler; only the
// members it calls.
package registry;

import components.DependencyContainer;

public interface ComponentFactory {
    Object create(DependencyContainer container);
}
