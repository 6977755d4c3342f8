// Stand-in for an internal of Firebase datatransport (SQLiteEventStore transaction step), used by
// CallbackAdapter and EventDatabase.
package queries;

public class QueryStep {
    public final int kind;

    public QueryStep(int kind) {
        this.kind = kind;
    }
}
