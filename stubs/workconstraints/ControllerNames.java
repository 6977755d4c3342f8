// Stand-in: internal of WorkManager (the lambda naming each controller in the log) named by a merged class; called members only.
package workconstraints;

public final class ControllerNames {
    public static final ControllerNames INSTANCE = new ControllerNames();
}
