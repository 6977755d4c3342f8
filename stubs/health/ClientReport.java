// Stand-in for an internal of Firebase datatransport (ClientMetrics), used by CallbackAdapter.
package health;

public class ClientReport {
}
