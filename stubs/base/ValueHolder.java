// Stand-in for a library base class holding an object and an int tag, which app.data.TaggedObject
// extends.
package base;

public class ValueHolder {
    public final Object object;
    public final int tag;

    public ValueHolder(Object object, int tag) {
        this.object = object;
        this.tag = tag;
    }
}
