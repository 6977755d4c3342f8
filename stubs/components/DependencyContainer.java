// Stand-in for an internal of Firebase components (ComponentContainer), used by ActionHandler and
// ComponentFactory; only the members they call.
package components;

import registry.QualifiedKey;

import java.util.Set;

public interface DependencyContainer {
    Object get(Class type);

    Set getAll(Class type);

    Object getProvider(Class type);

    Object getQualified(QualifiedKey key);
}
