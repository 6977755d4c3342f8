// Stand-in: internal of Firebase components (ComponentFactory) named by a merged class; called members only.
package registry;

import components.DependencyContainer;

public interface ComponentFactory {
    Object create(DependencyContainer container);
}
