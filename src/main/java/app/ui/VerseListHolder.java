/*
 * Keeps the raw list reference it is given, so later changes to that list show through items.
 */
package app.ui;

import java.util.ArrayList;

/**
 * One chapter's verse rows as a load task hands them over: the main version first, then the
 * parallel version when there is one.
 */
public final class VerseListHolder {
    public final ArrayList items;

    public VerseListHolder(ArrayList items) {
        this.items = items;
    }
}
