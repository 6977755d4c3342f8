/*
 * Handles the reading screen's toolbar buttons by action code, all acting on one BookViewer. The
 * codes are play/pause (0), stop (1), previous chapter (2), version dialog (3 and 5), parallel
 * toggle (4), parallel version list (6) and, for any other value, next chapter. The speech buttons
 * share the text-to-speech engine, the speechStopped flag and speechStartIndex. A speechStartIndex
 * of 1000 means there is no resume point: stop sets it, and play then starts the chapter over. The
 * chapter buttons stop speech first and reload through loadVerses.
 */
package app.ui;

import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.dalvitra.bibles.BookViewer;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public final class PlaybackClickListener implements View.OnClickListener
{
   public final int action;
   public final BookViewer viewer;

   public PlaybackClickListener(BookViewer viewer, int action) {
      this.action = action;
      this.viewer = viewer;
   }

   @Override
   public final void onClick(View view) {
      BookViewer viewer = this.viewer;
      switch (action) {
      case 6: {
          viewer.versionDialog = new BottomSheetDialog(viewer);
          View dialogView = LayoutInflater.from(viewer)
                  .inflate(2131427400, (ViewGroup) view.findViewById(2131230920), false);
          // The parallel version is read again on each opening and falls back to "kjv" when none
          // was saved.
          viewer.parallelVersion = viewer.getSharedPreferences("bookVersion2", 0).getString("version", "kjv");
          LinearLayout versionList = (LinearLayout) ((ScrollView) dialogView.findViewById(2131230769)).getChildAt(0);
          int childCount = versionList.getChildCount();
          // Child 0 is kept and all rows from an earlier opening are removed: with 5 children,
          // removeViews(1, 4) leaves one.
          if (childCount > 1) {
              versionList.removeViews(1, childCount - 1);
          }
          ArrayList versions = viewer.loadBibleVersions();
          int size = versions.size();
          int index = 0;
          while (index < size) {
              Object item = versions.get(index);
              index++;
              VersionCodeAndName version = (VersionCodeAndName) item;
              // Only versions whose database file "bible_<code>" exists get a row.
              if (viewer.getDatabasePath("bible_" + version.code).exists()) {
                  viewer.addVersionRow(versionList, version, viewer.parallelVersion, false);
              }
          }
          // One child or fewer means the loop added no rows, so a centred message fills the list
          // instead.
          if (versionList.getChildCount() <= 1) {
              TextView emptyView = new TextView(viewer);
              emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
              emptyView.setText("No Bible versions available. Please download versions first.");
              emptyView.setTextColor(ContextCompat.getColor(viewer, 2131034148));
              emptyView.setTextSize(16.0F);
              emptyView.setGravity(17);
              emptyView.setPadding(0, viewer.dp(20), 0, viewer.dp(20));
              versionList.addView(emptyView);
          }
          BottomSheetDialog dialog = viewer.versionDialog;
          dialog.setDismissWithAnimation(true);
          dialog.setContentView(dialogView);
          viewer.versionDialog.show();
          break;
      }

      case 0:
          try {
              TextToSpeech speech = viewer.ttsPrimary;
              // With no speech engine the button does nothing; any exception in this branch is
              // printed and swallowed.
              if (speech != null) {
                  if (speech.isSpeaking()) {
                      viewer.speechStopped = true;
                      Toast.makeText(viewer, "Pause", 0).show();
                      viewer.ttsPrimary.stop();
                      viewer.resetVerseColors();
                      viewer.playButton.setImageResource(2131165626);
                      viewer.playButton.setColorFilter(ContextCompat.getColor(viewer, 2131034276));
                  } else if (viewer.getSharedPreferences("AudioSettingsPrefs", 0).getBoolean("isFirstPlay", true)) {
                      viewer.showAudioSettingsDialog(view);
                  } else {
                      if (viewer.speechStartIndex != 1000) {
                          Toast.makeText(viewer, "Resuming", 0).show();
                          BookViewer.resumeSpeech(viewer);
                      } else {
                          Toast.makeText(viewer, "Play", 0).show();
                          viewer.speakChapter();
                      }
                      viewer.playButton.setImageResource(2131165611);
                      viewer.playButton.setColorFilter(ContextCompat.getColor(viewer, 2131034276));
                  }
              }

          } catch (Exception e) {
              e.printStackTrace();
          }
          break;

      case 1:
          // The toast shows even without a speech engine, because it comes before the null check.
          Toast.makeText(viewer, "Stop", 0).show();
          try {
              TextToSpeech speech = viewer.ttsPrimary;
              if (speech != null) {
                  viewer.speechStopped = true;
                  viewer.restoreScroll = false;
                  viewer.speechStartIndex = 1000;
                  // The list scrolls back to the top only if speech was actually running.
                  if (speech.isSpeaking()) {
                      viewer.ttsPrimary.stop();
                      viewer.resetVerseColors();
                      viewer.playButton.setImageResource(2131165626);
                      viewer.playButton.setColorFilter(ContextCompat.getColor(viewer, 2131034276));
                      viewer.verseList.scrollToPosition(0);
                      viewer.speechStartIndex = 1000;
                  }
              }
              // Reset whether or not speech was running, so the next play starts the chapter from
              // the top instead of resuming.
              viewer.speechStartIndex = 1000;

          } catch (Exception e) {
              e.printStackTrace();
          }
          break;

      case 2: {
          viewer.stopSpeech();
          viewer.resetScroll = true;
          int chapter = viewer.chapterNumber;
          // Chapters count from 1. At chapter 1 nothing is reloaded, though speech is already
          // stopped and resetScroll is already set.
          if (chapter != 1) {
              viewer.chapterNumber = chapter - 1;
              viewer.updateTitle();
              viewer.parallelLayout.setVisibility(8);
              viewer.loadVerses();
          }
          break;
      }

      case 3:
          // Opens the version dialog only while versionDialogEnabled is true. Otherwise the button does
          // nothing.
          if (viewer.versionDialogEnabled) {
              BookViewer.showVersionDialog(viewer, view);
          }
          break;

      case 4: {
          if (viewer.parallelMode) {
              viewer.parallelMode = false;
              // Visibility 4 is INVISIBLE, so the labels keep their space. Turning parallel mode
              // on refreshes their text before showing them.
              viewer.versionLabelPrimary.setVisibility(4);
              viewer.versionLabelParallel.setVisibility(4);
          } else {
              viewer.updateParallelVersionLabel();
              viewer.updateVersionLabels();
              viewer.parallelMode = true;
              viewer.versionLabelPrimary.setVisibility(0);
              viewer.versionLabelParallel.setVisibility(0);
          }
          // The new mode is saved as isParallel before the reload, and then the adapter is told to
          // redraw every row.
          SharedPreferences.Editor editor = viewer.showParallelPrefs.edit();
          editor.putBoolean("isParallel", viewer.parallelMode);
          editor.apply();
          viewer.loadVerses();
          viewer.verseAdapter.notifyDataSetChanged();
          break;
      }

      // Behaves exactly as action 3.
      case 5:
          if (viewer.versionDialogEnabled) {
              BookViewer.showVersionDialog(viewer, view);
          }
          break;

      default: {
          viewer.stopSpeech();
          viewer.resetScroll = true;
          int chapter = viewer.chapterNumber;
          // At the last chapter, such as 50 of 50, only a toast shows. The parallel panel is
          // hidden either way, unlike action 2, which hides it only when the chapter changes.
          if (chapter != viewer.chapterCount) {
              viewer.chapterNumber = chapter + 1;
              viewer.updateTitle();
              viewer.loadVerses();
          } else {
              Toast.makeText(viewer, "End of chapter", 0).show();
          }
          viewer.parallelLayout.setVisibility(8);
      }
      }

   }
}
