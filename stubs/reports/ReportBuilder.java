// Stand-in: internal of Firebase datatransport (ClientMetrics.Builder) named by a merged class
package reports;

import java.util.List;

public class ReportBuilder {
    public Object timeWindow;
    public List sourceMetrics;
    public Object storageMetrics;
    public String appNamespace;
}
