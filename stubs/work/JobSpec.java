// Stand-in: internal of WorkManager (WorkSpec) named by a merged class; called members only.
package work;

public class JobSpec {
    public String id;
}
