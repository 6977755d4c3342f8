// Stand-in: a library base class (an object and an int tag) named by a merged class
package base;

public class ValueHolder {
    public final Object object;
    public final int tag;

    public ValueHolder(Object object, int tag) {
        this.object = object;
        this.tag = tag;
    }
}
