// Stand-in for an internal of Firebase datatransport (TransportContext), used by CallbackAdapter,
// DelayedTask, NoteUpdateTask, Uploader and WorkScheduler.
package transport;

public class TransportContext {
}
