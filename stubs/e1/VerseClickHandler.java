// Stand-in: R8-merged holder shared by the search-result rows (the adapter and the verse last tapped).
package e1;

public final class VerseClickHandler {
    public final Object adapter;
    public final int kind;
    public Object selectedVerse;

    public VerseClickHandler(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }
}
