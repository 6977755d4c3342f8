// Stand-in: internal of Firebase datatransport (SQLiteEventStore transaction step) named by a merged class
package queries;

public class QueryStep {
    public final int kind;

    public QueryStep(int kind) {
        this.kind = kind;
    }
}
