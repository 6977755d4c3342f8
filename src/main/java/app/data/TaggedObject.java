/*
 * Passes an object and an int straight to base.ValueHolder's constructor and adds nothing of its
 * own.
 */
package app.data;

public final class TaggedObject extends base.ValueHolder {
    public TaggedObject(Object object, int i) {
        super(object, i);
    }
}
