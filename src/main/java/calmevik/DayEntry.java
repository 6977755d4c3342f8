/*
 * Mutable row for one plan day; a completed value of 1 means done.
 */
package calmevik;

public final class DayEntry {
    public int completed;
    public long dayId;
    public int dayNumber;
    public long planId;
    public String title;
}
