// Stand-in for an internal of WorkManager (the lambda naming each controller in the log), used by
// MultiCallback; only the members it calls.
package workconstraints;

public final class ControllerNames {
    public static final ControllerNames INSTANCE = new ControllerNames();
}
