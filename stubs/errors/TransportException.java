// Stand-in: internal of Firebase encoders (EncodingException) named by a merged class; called members only.
package errors;

public final class TransportException extends Exception {
    public TransportException(String message) {
        super(message);
    }
}
