/*
 * Handles two buttons of the topical viewer: mode 0 goes back, and any other mode opens a bottom
 * sheet listing Bible versions. Candidate versions are read as a JSON array from the app's files
 * directory, with a fixed list used on any error, and only versions whose local database file
 * exists are shown. Each shown version becomes a row with a check icon and label, followed by a
 * divider row, and gets an ItemActionListener tied to the sheet. The saved version is marked, and
 * a message takes the rows' place when none qualify.
 */
package app.ui;

import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.TopicalBibleViewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VersionPickerClickListener implements View.OnClickListener {
    public final int mode;     // 0 = back, otherwise pick version
    public final TopicalBibleViewer viewer;

    public  VersionPickerClickListener(TopicalBibleViewer that, int mode) {
        this.viewer = that;
        this.mode = mode;
    }

    @Override
    public void onClick(View ownerView) {
        switch (mode) {
            case 0:
                viewer.onBackPressed();
                break;
            default: {
                // Open the version picker popup
                BottomSheetDialog popup = new BottomSheetDialog(viewer);
                LayoutInflater inflater = LayoutInflater.from(viewer);
                // The content layout found from the clicked view only supplies layout parameters;
                // with attachToRoot false the inflated view is not added to it and is handed to
                // the dialog below.
                View popupView = inflater.inflate(R.layout.popup_version_picker,
                        ownerView.findViewById(R.id.contentLayout), false);
                // Rereads the saved version, defaulting to kjv, so the check mark follows the
                // latest choice rather than an older field value.
                viewer.version = viewer.preferences.getString("version", "kjv");

                ScrollView sView = popupView.findViewById(R.id.holder);
                // Rows go into the ScrollView's first child, which must be a LinearLayout for this
                // cast to succeed.
                LinearLayout linearLayout = (LinearLayout) sView.getChildAt(0);

                // Clear previously added version views, keeping the first 3 children
                int childCountDel = linearLayout.getChildCount();
                // Children from index 3 on are treated as generated rows; the first three are
                // fixed, and the empty-list check below relies on the same count.
                if (childCountDel > 3) {
                    linearLayout.removeViews(3, childCountDel - 3); // Remove all except first 3 views
                }

                List<BibleVersionInfo> availableVersions = new ArrayList<>();
                try {
                    // The list is read from the app's files directory. A missing file, malformed
                    // JSON, or an entry without "code" or "name" drops into the catch. Entries
                    // added before the failing one are dropped, and the built-in list takes their
                    // place.
                    InputStream inputStream = new java.io.FileInputStream(new File(viewer.getFilesDir(), "bibleconfig/bibles_default.json"));
                    // The whole file is read into memory one line at a time before any parsing.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder jsonString = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        jsonString.append(line);
                    }
                    reader.close();
                    inputStream.close();

                    // Each array element is an object such as {"code":"kjv","name":"King James
                    // Version"}.
                    JSONArray versionsArray = new JSONArray(jsonString.toString());
                    for (int i = 0; i < versionsArray.length(); i++) {
                        JSONObject versionObj = versionsArray.getJSONObject(i);
                        String code = versionObj.getString("code");
                        String name = versionObj.getString("name");
                        // version and url are optional; absent keys give 1.0 and an empty string,
                        // and the entry still loads.
                        String versionNum = versionObj.optString("version", "1.0");
                        String url = versionObj.optString("url", "");

                        availableVersions.add(new BibleVersionInfo(code, name));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TopicalBibleViewer", "Error loading Bible versions from raw: " + e.getMessage());

                    // Fallback to hardcoded versions if JSON parsing fails
                    availableVersions.clear();
                    // The rows appear in the order of this list.
                    availableVersions.add(new BibleVersionInfo("kjv", "King James Version"));
                    availableVersions.add(new BibleVersionInfo("niv", "New International Version"));
                    availableVersions.add(new BibleVersionInfo("nlt", "New Living Translation"));
                    availableVersions.add(new BibleVersionInfo("esv", "English Standard Version"));
                    availableVersions.add(new BibleVersionInfo("csb", "Christian Standard Bible"));
                    availableVersions.add(new BibleVersionInfo("nkjv", "New King James Version"));
                    availableVersions.add(new BibleVersionInfo("amp", "Amplified Bible"));
                    availableVersions.add(new BibleVersionInfo("msg", "The Message"));
                }

                // Add available versions to the list
                for (BibleVersionInfo versionInfo : availableVersions) {
                    // A version is listed only if its database exists, named bible_ followed by
                    // the code; for example code niv needs database bible_niv in the app's
                    // database directory.
                    File dbFile = new File(viewer.getDatabasePath("bible_" + versionInfo.code).getPath());
                    if (dbFile.exists()) {
                        final String code = versionInfo.code;
                        // equals is case-sensitive, so a stored NIV would not mark the row for
                        // code niv.
                        final String currentVersion = viewer.version;

                        LinearLayout item = new LinearLayout(viewer);
                        item.setId(View.generateViewId());
                        item.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        TypedValue outValue = new TypedValue();
                        // Resolves the theme's selectable background so the row gives the standard
                        // press feedback.
                        viewer.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        item.setBackgroundResource(outValue.resourceId);
                        item.setGravity(Gravity.CENTER_VERTICAL);
                        item.setOrientation(LinearLayout.HORIZONTAL);
                        item.setPadding(viewer.dpToPx(11), viewer.dpToPx(11),
                                viewer.dpToPx(11), viewer.dpToPx(11));

                        ImageView imageIcon = new ImageView(viewer);
                        imageIcon.setId(View.generateViewId());
                        imageIcon.setLayoutParams(new LinearLayout.LayoutParams(viewer.dpToPx(30), viewer.dpToPx(30)));
                        imageIcon.setImageResource(R.drawable.ic_check);
                        imageIcon.setColorFilter(ContextCompat.getColor(viewer, R.color.blue_span));
                        // The check icon is GONE, taking no space, on every row except the current
                        // version's.
                        imageIcon.setVisibility(code.equals(currentVersion) ? View.VISIBLE : View.GONE);

                        TextView text = new TextView(viewer);
                        text.setId(View.generateViewId());
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        textParams.setMargins(viewer.dpToPx(25), 0, 0, 0);
                        text.setLayoutParams(textParams);
                        // The label is the upper-cased code, a dash and the name, for example NIV
                        // - New International Version; toUpperCase uses the default locale.
                        text.setText(code.toUpperCase() + " - " + versionInfo.name);
                        text.setTextColor(ContextCompat.getColor(viewer, R.color.white));
                        text.setTextSize(16);

                        // Set after the default white, so the current version's label ends up in
                        // the primary colour.
                        if (code.equals(currentVersion)) {
                            text.setTextColor(ContextCompat.getColor(viewer, R.color.md_theme_primary));
                        }


                        item.addView(imageIcon);
                        item.addView(text);

// Divider Row Start
                        LinearLayout divRow = new LinearLayout(viewer);

                        ViewGroup.LayoutParams divRowParam = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        divRow.setLayoutParams(divRowParam);
                        divRow.setGravity(Gravity.CENTER_VERTICAL);
                        divRow.setOrientation(LinearLayout.HORIZONTAL);

                        // The divider sits in a ConstraintLayout inside a horizontal row so it can
                        // be placed by constraints.
                        ConstraintLayout divCons = new ConstraintLayout(viewer);
                        ConstraintLayout.LayoutParams consParam = new ConstraintLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        divCons.setLayoutParams(consParam);

                        MaterialDivider divider = new MaterialDivider(viewer, null);
                        ConstraintLayout.LayoutParams divParam = new ConstraintLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                viewer.dpToPx(2));

                        // Anchor the divider to the parent
                        divParam.topToTop = 0;
                        // A constraint target of 0 is ConstraintLayout.LayoutParams.PARENT_ID,
                        // tying the 2 dp divider to the top, start and end of its container.
                        divParam.endToEnd = 0;
                        divParam.startToStart = 0;

                        divider.setLayoutParams(divParam);
                        divCons.addView(divider);

                        divRow.addView(divCons);
// Divider Row End


                        item.setOnClickListener(new ItemActionListener(viewer, versionInfo,
                                popup, 0));

                        // Add the list item and its divider row
                         linearLayout.addView(item);
                        // Each shown version adds an item and then a divider, so n shown versions
                        // give 3 + 2n children.
                        linearLayout.addView(divRow);

                    }
                }

                // If no versions available, show error message
                if (linearLayout.getChildCount() <= 3) { // Only the first 3 views are present
                    // Reached only when no candidate had a database, since any shown version
                    // raises the count above three.
                    TextView errorText = new TextView(viewer);
                    errorText.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    errorText.setText("No Bible versions available. Please download versions first.");
                    errorText.setTextColor(ContextCompat.getColor(viewer, R.color.white));
                    errorText.setTextSize(16);
                    errorText.setGravity(Gravity.CENTER);
                    errorText.setPadding(0, viewer.dpToPx(20), 0, viewer.dpToPx(20));
                    linearLayout.addView(errorText);
                }

                // The sheet gets its content only after all rows are added, and animates when
                // dismissed.
                popup.setDismissWithAnimation(true);
                popup.setContentView(popupView);
                popup.show();
            }
        }
    }
}
