// The switch map that turns a download row state (1 not downloaded, 2 downloading, 3 paused,
// 4 downloaded) into BibleListAdapter's case number (2 -> 1, 3 -> 2, 4 -> 3, anything else 0).
package util;

public final class Ordinals {
    private Ordinals() {
    }

    public static int ordinal(int state) {
        return state >= 2 && state <= 4 ? state - 1 : 0;
    }
}
