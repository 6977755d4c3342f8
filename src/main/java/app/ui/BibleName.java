/*
 * Plain mutable holder whose public fields are filled directly and read by BibleNamesAdapter.
 */
package app.ui;

/**
 * One row of the Bible names list: a name and its meaning, read from the `names` table.
 */
public final class BibleName {
    public String name;
    public String meaning;
}
