// Stand-in for an internal of Firebase datatransport (dropped-events cursor reader), used by
// CallbackAdapter and EventDatabase.
package reports;

import java.util.Map;

import storage.EventDatabase;

public class DroppedEventsReader {
    public final EventDatabase store;
    public final Map map;
    public final ReportBuilder builder;
    public final int kind;

    public DroppedEventsReader(EventDatabase store, Map map, ReportBuilder builder, int kind) {
        this.store = store;
        this.map = map;
        this.builder = builder;
        this.kind = kind;
    }
}
