// Stand-in for an internal of Firebase components (Qualified), used by ActionHandler and
// DependencyContainer; only the members they call.
package registry;

public final class QualifiedKey {
}
