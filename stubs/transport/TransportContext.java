// Stand-in: internal of Firebase datatransport (TransportContext) named by a merged class
package transport;

public class TransportContext {
}
