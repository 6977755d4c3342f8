/*
 * Acts on the Bible reader's toolbar taps by kind: 0 opens BibleSelectorActivity, 1 shows the
 * version picker, and any other kind switches the parallel view on or off.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bibles.newstyle.BibleSelectorActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final BibleFragment fragment;

    public ToolbarClickListener(BibleFragment bibleFragment, int kind) {
        this.kind = kind;
        this.fragment = bibleFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                androidx.fragment.app.Fragment hostFragment = this.fragment;
                Context context = hostFragment.requireContext();
                hostFragment.startActivity(new Intent(context, BibleSelectorActivity.class));
                return;
            case 1:
                this.fragment.showVersionPicker();
                return;
            default:
                BibleFragment bibleFragment = this.fragment;
                // Turning on refreshes both version labels before the panel is shown; turning off
                // only hides it.
                if (bibleFragment.parallelEnabled) {
                    bibleFragment.parallelEnabled = Boolean.FALSE;
                    bibleFragment.parallelPanel.setVisibility(View.GONE);
                } else {
                    bibleFragment.updateParallelVersionLabel();
                    bibleFragment.updateBibleVersionLabel();
                    bibleFragment.parallelEnabled = Boolean.TRUE;
                    bibleFragment.parallelPanel.setVisibility(View.VISIBLE);
                }
                // The new state is saved under isParallel so it outlasts this screen.
                SharedPreferences.Editor editor = bibleFragment.parallelPrefs.edit();
                editor.putBoolean("isParallel", bibleFragment.parallelEnabled);
                editor.apply();
                // Reloaded after the flag changes; VerseLoadTask, for one, reads parallelEnabled
                // when results arrive to choose between one list and two.
                bibleFragment.loadChapter();
                androidx.recyclerview.widget.RecyclerView.Adapter verseAdapter = bibleFragment.verseAdapter;
                // verseAdapter may still be null if the list has not been built.
                if (verseAdapter != null) {
                    verseAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
