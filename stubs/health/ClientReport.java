// Stand-in: internal of Firebase datatransport (ClientMetrics) named by a merged class
package health;

public class ClientReport {
}
