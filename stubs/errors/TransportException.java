// Stand-in for an internal of Firebase encoders (EncodingException), used by ActionHandler and
// JsonEncoder; only the members they call.
package errors;

public final class TransportException extends Exception {
    public TransportException(String message) {
        super(message);
    }
}
