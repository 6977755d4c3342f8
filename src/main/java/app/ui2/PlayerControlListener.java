/*
 * Click handler for a BibleFragment's reading controls, where the action code given at
 * construction picks one behavior: chapter navigation, launching the downloader or selector
 * screen, the version picker, a bottom sheet listing downloaded versions, text-to-speech play and
 * pause, or stop. The listener keeps no state of its own; it reads and writes the fragment's
 * fields (bottomSheet, selectedVersion, tts, resumeIndex and the speech flags), so those fields
 * are shared with the fragment's other methods.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.divider.MaterialDivider;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.downloader.MainActivity;
import com.dalvitra.bibles.newstyle.BibleSelectorActivity;

import app.ui.BibleVersionInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlayerControlListener implements View.OnClickListener {
    /**
     * 0 previous chapter, 1 downloader, 2 selector, 3 version picker, 4 version sheet, 5 next
     * chapter, 6 play/pause; any other value stops speech.
     */
    public final int action;
    public final BibleFragment fragment;

    public PlayerControlListener(BibleFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BibleFragment bibleFragment = this.fragment;
        switch (this.action) {
            case 0:
                // The flag is set before the chapter changes so it is already in place when
                // previousChapter runs.
                bibleFragment.scrollToTop = true;
                bibleFragment.previousChapter();
                break;
            case 1:
                try {
                    // A failed launch is ignored and the two steps below still run.
                    bibleFragment.startActivity(new Intent(bibleFragment.requireContext(), MainActivity.class));
                } catch (Exception ignored) {
                }
                bibleFragment.endOfChapterLayout.setVisibility(View.GONE);
                bibleFragment.bottomSheet.dismiss();
                break;
            case 2:
                bibleFragment.startActivity(new Intent(bibleFragment.requireContext(), BibleSelectorActivity.class));
                break;
            case 3:
                bibleFragment.showVersionPicker();
                break;
            case 4:
                // Each click replaces the fragment's bottomSheet with a new dialog, which case 1
                // later dismisses.
                bibleFragment.bottomSheet = new BottomSheetDialog(bibleFragment.requireContext());
                View dialogView = LayoutInflater.from(bibleFragment.requireContext()).inflate(R.layout.select_bible_version_bs, null);
                // The current version comes from the "bookVersion2" preferences, defaulting to
                // "kjv", and marks the matching row.
                bibleFragment.selectedVersion = bibleFragment.requireContext().getSharedPreferences("bookVersion2", Context.MODE_PRIVATE).getString("version", "kjv");
                // The scroll view's single child holds the rows; its first child is kept and
                // anything after it is cleared, e.g. 5 children lose the 4 from index 1.
                LinearLayout content = (LinearLayout) ((ScrollView) dialogView.findViewById(R.id.bsContentScrollView)).getChildAt(0);
                
                if (content.getChildCount() > 1) {
                    content.removeViews(1, content.getChildCount() - 1);
                }
                ArrayList versions = bibleFragment.loadVersionList();
                Iterator iterator = versions.iterator();
                
                while (iterator.hasNext()) {
                    BibleVersionInfo version = (BibleVersionInfo) iterator.next();
                    // only versions whose database has been downloaded are listed
                    if (bibleFragment.requireContext().getDatabasePath("bible_" + version.code).exists()) {
                        String selectedVersion = bibleFragment.selectedVersion;
                        LinearLayout rowLayout = new LinearLayout(bibleFragment.requireContext());
                        rowLayout.setId(View.generateViewId());
                        // -1 is MATCH_PARENT and -2 WRAP_CONTENT; gravity 16 below is
                        // CENTER_VERTICAL and orientation 0 is HORIZONTAL.
                        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        TypedValue typedValue = new TypedValue();
                        // Resolving the theme's selectableItemBackground gives the row the
                        // standard touch feedback drawable.
                        bibleFragment.requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                        rowLayout.setBackgroundResource(typedValue.resourceId);
                        rowLayout.setGravity(16);
                        rowLayout.setOrientation(0);
                        int margin = bibleFragment.dpToPx(11);
                        rowLayout.setPadding(margin, margin, margin, margin);
                        
                        ImageView checkIcon = new ImageView(bibleFragment.requireContext());
                        checkIcon.setId(View.generateViewId());
                        int iconSize = bibleFragment.dpToPx(30);
                        checkIcon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                        checkIcon.setImageResource(R.drawable.ic_check);
                        checkIcon.setColorFilter(ContextCompat.getColor(bibleFragment.requireContext(), R.color.primaryColor));
                        // GONE rather than INVISIBLE, so rows other than the selected one reserve
                        // no space for the check mark.
                        checkIcon.setVisibility(version.code.equals(selectedVersion) ? View.VISIBLE : View.GONE);
                        
                        TextView versionText = new TextView(bibleFragment.requireContext());
                        versionText.setId(View.generateViewId());
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
                        textParams.setMargins(bibleFragment.dpToPx(25), 0, 0, 0);
                        versionText.setLayoutParams(textParams);
                        // The label is the uppercased code, a dash and the name, e.g. "kjv"
                        // becomes "KJV - " followed by the name.
                        versionText.setText(version.code.toUpperCase() + " - " + version.name);
                        versionText.setTextColor(ContextCompat.getColor(bibleFragment.requireContext(), R.color.neutral700));
                        versionText.setTextSize(16.0f);
                        if (version.code.equals(selectedVersion)) {
                            // The selected row's title color overrides the neutral color set
                            // above.
                            versionText.setTextColor(ContextCompat.getColor(bibleFragment.requireContext(), R.color.titleColor));
                        }
                        
                        rowLayout.addView(checkIcon);
                        rowLayout.addView(versionText);
                        LinearLayout dividerRow = new LinearLayout(bibleFragment.requireContext());
                        dividerRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        dividerRow.setGravity(16);
                        dividerRow.setOrientation(0);
                        ConstraintLayout constraintLayout = new ConstraintLayout(bibleFragment.requireContext());
                        constraintLayout.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
                        MaterialDivider divider1 = new MaterialDivider(bibleFragment.requireContext(), null);
                        int dividerHeight = bibleFragment.dpToPx(2);
                        ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(-1, dividerHeight);
                        // 0 is the ConstraintLayout parent id, pinning the 2 dp divider to the
                        // parent's start, end and top.
                        dividerParams.startToStart = 0;
                        dividerParams.endToEnd = 0;
                        dividerParams.topToTop = 0;
                        divider1.setLayoutParams(dividerParams);
                        constraintLayout.addView(divider1);
                        dividerRow.addView(constraintLayout);
                        // Tapping a row hands that version to VersionSwitchListener in mode 0.
                        rowLayout.setOnClickListener(new VersionSwitchListener(bibleFragment, version, 0));
                        // Each listed version adds two children, its row and then its divider.
                        content.addView(rowLayout);
                        content.addView(dividerRow);
                    }
                }
                // The emptiness check runs after this call, so any views it adds count toward the
                // total.
                bibleFragment.addMoreVersionsRow(content);
                // A count of 1 means only the kept first child is left, e.g. no downloaded
                // versions and nothing added above.
                if (content.getChildCount() <= 1) {
                    TextView emptyText = new TextView(bibleFragment.requireContext());
                    emptyText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    emptyText.setText("No Bible versions available. Please download versions first.");
                    emptyText.setTextColor(ContextCompat.getColor(bibleFragment.requireContext(), R.color.neutral700));
                    emptyText.setTextSize(16.0f);
                    // Gravity 17 is CENTER.
                    emptyText.setGravity(17);
                    int vPadding = bibleFragment.dpToPx(20);
                    emptyText.setPadding(0, vPadding, 0, vPadding);
                    content.addView(emptyText);
                }
                // The dialog is shown only after all of its content is built.
                bibleFragment.bottomSheet.setDismissWithAnimation(true);
                bibleFragment.bottomSheet.setContentView(dialogView);
                bibleFragment.bottomSheet.show();
                break;
            case 5:
                bibleFragment.scrollToTop = true;
                bibleFragment.nextChapter();
                break;
            case 6:
                try {
                    // With no engine, a click does nothing.
                    if (bibleFragment.tts != null) {
                        if (bibleFragment.tts.isSpeaking()) {
                            bibleFragment.skipChapterEnd = true;
                            Toast.makeText(bibleFragment.requireContext(), "Pause", Toast.LENGTH_SHORT).show();
                            bibleFragment.tts.stop();
                            bibleFragment.clearHighlight();
                            bibleFragment.speakIcon.setImageResource(R.drawable.ic_play);
                            bibleFragment.speakIcon.setColorFilter(ContextCompat.getColor(bibleFragment.requireContext(), R.color.titleColor));
                        } else {
                            // A missing "isFirstPlay" entry counts as true; then the voice
                            // settings open instead of speech and the icon stays as it is.
                            boolean isFirstPlay = bibleFragment.requireContext().getSharedPreferences("AudioSettingsPrefs", Context.MODE_PRIVATE).getBoolean("isFirstPlay", true);
                            if (isFirstPlay) {
                                bibleFragment.showVoiceSettings();
                            } else {
                                // 1000 means no saved position, the value the stop action writes;
                                // any other value resumes from the saved point.
                                if (bibleFragment.resumeIndex != 1000) {
                                    Toast.makeText(bibleFragment.requireContext(), "Resuming", Toast.LENGTH_SHORT).show();
                                    bibleFragment.resumeSpeaking();
                                } else {
                                    Toast.makeText(bibleFragment.requireContext(), "Play", Toast.LENGTH_SHORT).show();
                                    bibleFragment.speakChapter();
                                }
                                // The icon switches to pause after both a resume and a fresh
                                // start.
                                bibleFragment.speakIcon.setImageResource(R.drawable.ic_pause);
                                bibleFragment.speakIcon.setColorFilter(ContextCompat.getColor(bibleFragment.requireContext(), R.color.titleColor));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // The toast is shown before the try, so it appears even when there is no engine.
                Toast.makeText(bibleFragment.requireContext(), "Stop", Toast.LENGTH_SHORT).show();
                try {
                    if (bibleFragment.tts != null) {
                        bibleFragment.skipChapterEnd = true;
                        bibleFragment.continueSpeaking = false;
                        // resumeIndex ends at 1000 on every path that does not throw earlier. The
                        // reset after this block covers a null engine and an idle engine.
                        bibleFragment.resumeIndex = 1000;
                        // Only a speaking engine has its highlight cleared, its icon reset and the
                        // list scrolled back to the first verse.
                        if (bibleFragment.tts.isSpeaking()) {
                            bibleFragment.tts.stop();
                            bibleFragment.clearHighlight();
                            bibleFragment.speakIcon.setImageResource(R.drawable.ic_play);
                            bibleFragment.speakIcon.setColorFilter(ContextCompat.getColor(bibleFragment.requireContext(), R.color.titleColor));
                            bibleFragment.verseList.scrollToPosition(0);
                            bibleFragment.resumeIndex = 1000;
                        }
                    }
                    bibleFragment.resumeIndex = 1000;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
