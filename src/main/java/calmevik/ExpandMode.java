/*
 * Pairs a DayAdapter with the mode 0 or 1 chosen by DayActionListener.
 */
package calmevik;

public final class ExpandMode {
    public final int mode;
    public final DayAdapter adapter;

    public ExpandMode(DayAdapter dayAdapter, int mode) {
        this.mode = mode;
        this.adapter = dayAdapter;
    }
}
