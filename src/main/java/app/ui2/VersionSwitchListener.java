/*
 * Applies a Bible version chosen from a bottom sheet to a BibleFragment; kind 0 sets the parallel
 * version and any other value sets the main version. Each branch stores the version code in a
 * fragment field, in its own preferences file and in the fragment's reading preferences. It then
 * refreshes the label, hides the end-of-chapter panel, reloads the chapter, shows a toast and
 * closes the sheet.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.ui.BibleVersionInfo;

public final class VersionSwitchListener implements View.OnClickListener {
  public final int kind;

  public final BibleFragment owner;

  public final BibleVersionInfo version;

  public VersionSwitchListener(BibleFragment fragment, BibleVersionInfo version, int kind) {
    this.kind = kind;
    this.owner = fragment;
    this.version = version;
  }

  @Override
  public final void onClick(View v) {
    switch (this.kind) {
      case 0:
        BibleVersionInfo version = this.version;
        String versionId = version.code;
        BibleFragment fragment = this.owner;
        fragment.parallelVersion = versionId;
        SharedPreferences prefs = fragment.requireContext().getSharedPreferences("bookVersion2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("version", versionId);
        // Kind 0 writes the key "version" into readingPrefs while the other branch writes
        // "bookVersion", so the two choices are kept under separate keys there.
        SharedPreferences.Editor editor2 = fragment.readingPrefs.edit();
        editor2.putString("version", versionId);
        fragment.updateParallelVersionLabel();

        // The label is updated from the field before either edit is applied; each apply updates
        // memory at once and writes to disk in the background.
        editor.apply();
        editor2.apply();
        fragment.endOfChapterLayout.setVisibility(View.GONE);
        fragment.loadChapter();
        Toast.makeText(fragment.requireContext(), "Switched to " + version.name, Toast.LENGTH_SHORT).show();
        fragment.bottomSheet.dismiss();
        break;
      default:
        version = this.version;
        versionId = version.code;
        fragment = this.owner;
        fragment.bookVersion = versionId;
        prefs = fragment.requireContext().getSharedPreferences("bookVersion", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("version", versionId);
        editor2 = fragment.readingPrefs.edit();
        editor2.putString("bookVersion", versionId);
        fragment.updateBibleVersionLabel();

        editor.apply();
        editor2.apply();
        fragment.endOfChapterLayout.setVisibility(View.GONE);
        fragment.loadChapter();
        Toast.makeText(fragment.requireContext(), "Switched to " + version.name, Toast.LENGTH_SHORT).show();
        fragment.bottomSheet.dismiss();
    }

  }
}
