/*
 * Holds a kind and flag fixed at construction and an owner reference assigned afterwards; it has
 * no behavior of its own.
 */
package events;

/**
 * Christian-event push helper of MyFirebaseMessagingService. owner is the service, set right after
 * construction; the event branch uses it as its Context.
 */
public final class EventNotifier {
    public final int kind;
    public final boolean flag;
    public Object owner;

    public EventNotifier(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
