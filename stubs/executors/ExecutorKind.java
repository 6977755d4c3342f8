// Stand-in for an internal of Firebase components (executor qualifier), used by CallbackAdapter.
package executors;

public final class ExecutorKind {
}
