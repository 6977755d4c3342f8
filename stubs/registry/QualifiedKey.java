// Stand-in: internal of Firebase components (Qualified) named by a merged class; called members only.
package registry;

public final class QualifiedKey {
}
