// Stand-in for an internal of Firebase datatransport (ClientMetrics.Builder), used by CallbackAdapter and
// DroppedEventsReader.
package reports;

import java.util.List;

public class ReportBuilder {
    public Object timeWindow;
    public List sourceMetrics;
    public Object storageMetrics;
    public String appNamespace;
}
