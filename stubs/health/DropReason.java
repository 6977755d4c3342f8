// Stand-in: internal of Firebase datatransport (LogEventDropped.Reason) named by a merged class
package health;

public enum DropReason {
    MESSAGE_TOO_OLD
}
