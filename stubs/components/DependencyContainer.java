// Stand-in: internal of Firebase components (ComponentContainer) named by a merged class; called members only.
package components;

import registry.QualifiedKey;

import java.util.Set;

public interface DependencyContainer {
    Object get(Class type);

    Set getAll(Class type);

    Object getProvider(Class type);

    Object getQualified(QualifiedKey key);
}
