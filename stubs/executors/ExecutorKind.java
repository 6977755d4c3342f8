// Stand-in: internal of Firebase components (executor qualifier) named by a merged class
package executors;

public final class ExecutorKind {
}
