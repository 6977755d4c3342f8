// Stand-in for an internal of Firebase datatransport (LogEventDropped.Reason), used by CallbackAdapter and
// EventDatabase.
package health;

public enum DropReason {
    MESSAGE_TOO_OLD
}
