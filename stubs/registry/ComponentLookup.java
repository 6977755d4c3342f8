// Stand-in: internal of Firebase components (component container) named by a merged class
package registry;

public interface ComponentLookup {
}
