/*
 * Performs the action for a tap on a list or grid row: it either records a place in the shared
 * Selection state or opens another screen. A chapter tap stores the chapter in Selection.chapter,
 * posts a VerseUpdate through the view model of ChapterSelectFragment and moves the parent pager
 * to page 2; a verse tap then reads Selection.book and Selection.chapter, so those must already be
 * set, saves the position and finishes the activity. Grid taps reach their fragment through the
 * adapter's extra field, link taps through the holder's adapter, and both start activities from
 * that fragment.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalvitra.bibles.About;
import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.ShortTopicalBible;
import com.dalvitra.bibles.VerseHistory;
import com.dalvitra.bibles.newstyle.BibleSelectorTabContainerFragment;
import com.dalvitra.bibles.newstyle.MainActivity;
import com.dalvitra.bibles.newstyle.SettingsActivity;

import app.state.Selection;
import app.ui.ContentAdapter;

/**
 * One click listener for several lists. kind picks the owner type and the action: 0 is a chapter
 * tap (BibleListAdapter), 1 the More menu and 2 the Home menu (ContentAdapter), 3 the link rows
 * (LinkItemHolder), and any other value a verse tap (BibleListAdapter). The owner must be of that
 * type, or the cast throws.
 */
public final class MenuClickListener implements View.OnClickListener {
    // Selects which kind of owner this listener belongs to and what it does
    public final int kind;
    /**
     * Its runtime type follows kind as the class comment sets out; it is stored as Object and cast
     * in onClick.
     */
    public final Object owner;
    /**
     * Zero-based row position; chapter and verse taps add 1, and the menu branches use it to pick
     * an entry.
     */
    public final int index;

    public MenuClickListener(Object owner, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Each branch ends in return, so one tap runs exactly one action.
        switch (this.kind) {
            case 0: {
                BibleListAdapter listAdapter = (BibleListAdapter) this.owner;
                // Example: the first row, index 0, selects chapter 1.
                int selectedChapter = index + 1;
                // Written here because the verse branch below reads Selection.chapter on the next
                // tap.
                Selection.chapter = selectedChapter;
                ChapterSelectFragment fragment = (ChapterSelectFragment) listAdapter.fragment;
                // The view model comes from the owning fragment, so this adapter must have been
                // built with a ChapterSelectFragment.
                ChapterViewModel vm = fragment.viewModel;
                // Publishes the current book, this chapter and verse 1; setValue is usable because
                // click callbacks run on the main thread.
                vm.liveData.setValue(
                        new VerseUpdate(Selection.book, selectedChapter, 1)
                );

                androidx.fragment.app.Fragment parent = fragment.getParentFragment();
                // Only a BibleSelectorTabContainerFragment parent with a created pager is
                // advanced; otherwise the selection is still saved but the page stays.
                if (parent instanceof BibleSelectorTabContainerFragment) {
                    BibleSelectorTabContainerFragment container = ((BibleSelectorTabContainerFragment) parent);
                    ViewPager2 pager2 = container.viewPager;
                    if (pager2 != null) {
                        pager2.setCurrentItem(2, true);
                    }
                }
                return;
            }
            case 1: {
                ContentAdapter adapter = (ContentAdapter) this.owner;
                // In the More grid the adapter's extra must be a GridOwner whose target is a
                // MoreFragment; a null extra makes the tap do nothing.
                GridOwner gridOwner = (GridOwner) adapter.extra;
                if (gridOwner != null) {
                    MoreFragment fragment = (MoreFragment) gridOwner.target;

                    // Indexes 0 to 5 have actions; any other index is ignored.
                    switch (this.index) {
                        case 0:
                            // Entries 0 to 4 each start an explicit activity from the fragment's
                            // context.
                            fragment.startActivity(
                                    new Intent(fragment.requireContext(), Highlights.class)
                            );
                            break;
                        case 1:
                            fragment.startActivity(
                                    new Intent(fragment.requireContext(), NotesList.class)
                            );
                            break;
                        case 2:
                            fragment.startActivity(new Intent(fragment.requireContext(), BookMarkList.class)
                            );
                            break;
                        case 3:
                            fragment.startActivity(
                                    new Intent(fragment.requireContext(), VerseHistory.class)
                            );
                            break;
                        case 4:
                            fragment.startActivity(
                                    new Intent(fragment.requireContext(), com.dalvitra.bibles.downloader.MainActivity.class)
                            );
                            // This is the downloader package's MainActivity, a different class
                            // from the newstyle MainActivity imported here.
                            break;
                        // Reads IS_NIGHT (false when unset) and turns night mode off if it was on,
                        // on if off. It then saves the inverse, so each tap flips the stored value.
                        case 5: {

                            SharedPreferences sharedPreferences =
                                    fragment.requireContext().getSharedPreferences(
                                            "day_night", Context.MODE_PRIVATE);
                            boolean isNightMode = sharedPreferences.getBoolean(
                                    "IS_NIGHT", false);
                            AppCompatDelegate.setDefaultNightMode(
                                    isNightMode
                                            ? AppCompatDelegate.MODE_NIGHT_NO
                                            : AppCompatDelegate.MODE_NIGHT_YES);
                            sharedPreferences.edit().putBoolean(
                                    "IS_NIGHT", !isNightMode).apply();

                            // setDefaultNightMode recreates running AppCompat activities;
                            // pendingSection is static, so the value set here is still there when
                            // MainActivity is rebuilt.
                            MainActivity.pendingSection = 3;
                            break;
                        }
                    }

                }
                return;
            }
            case 2: {
                ContentAdapter adapter2 = (ContentAdapter) this.owner;
                // In the Home grid the extra must be a ContentInsetsListener, from which the
                // HomeFragment is taken; null means no action.
                ContentInsetsListener insetsListener = (ContentInsetsListener) adapter2.extra;
                if (insetsListener != null) {
                    HomeFragment fragment = insetsListener.fragment;
                    switch (this.index) {
                        case 0:
                            // Switches tabs only when hosted by MainActivity, by selecting
                            // nav_read in its bottom navigation, which fires that view's selection
                            // listener.
                            if (fragment.getActivity() instanceof MainActivity) {
                                BottomNavigationView bottomNav = ((MainActivity) fragment.getActivity()).findViewById(R.id.bottomNavigationView);
                                bottomNav.setSelectedItemId(R.id.nav_read);
                            }
                            break;
                        case 1:
                            // Home indexes 1 to 4 each start a separate activity; 0 and 5 act
                            // inside the current screen instead.
                            Intent quizIntent = new Intent(fragment.requireContext(), com.dalvitra.bibles.myquiz.MainActivity.class);
                            quizIntent.putExtra("randomise", false);
                            quizIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            quizIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fragment.startActivity(quizIntent);
                            break;
                        case 2:
                            Intent topicalIntent = new Intent(fragment.requireContext(), ShortTopicalBible.class);
                            topicalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            topicalIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fragment.startActivity(topicalIntent);
                            break;
                        case 3:
                            Intent planIntent = new Intent(fragment.requireContext(), com.dalvitra.bibles.calmevik.MainActivity.class);
                            planIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            planIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fragment.startActivity(planIntent);
                            break;
                        case 4:
                            Intent namesIntent = new Intent(fragment.requireContext(), BibleNames.class);
                            namesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            namesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fragment.startActivity(namesIntent);
                            break;
                        case 5:
                            // Index 5 stays within HomeFragment and shows its word search dialog
                            // instead of starting an activity.
                            fragment.showWordSearchDialog();
                            break;
                    }
                }
                return;
            }
            case 3: {
                LinkItemHolder linkHolder = (LinkItemHolder) this.owner;
                // The link row's holder leads to its adapter, whose fragment must be a
                // MoreFragment.
                MoreFragment fragment2 = (MoreFragment) linkHolder.adapter.fragment;

                // Indexes above 6 pass through without any action.
                switch (this.index) {
                    case 0:
                        String facebookUrl = "https://www.facebook.com/profile.php?id=100000000000000";
                        // ACTION_VIEW on a fixed web URL lets the system pick a browser or app
                        // that handles it.
                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                        fragment2.startActivity(facebookIntent);
                        break;
                    case 1:
                        // Appending this app's package name makes the second store link point at
                        // whichever package is installed.
                        String shareString = "Get the latest Example Reader App with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.example.reader\n\nhttps://play.google.com/store/apps/details?id="
                                + fragment2.requireContext().getPackageName();
                        String recommendationString = "Share Example Companion App";

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                        // Wrapping in a chooser shows the picker with this title every time rather
                        // than using a default share target.
                        Intent chooserIntent = Intent.createChooser(shareIntent, recommendationString);
                        fragment2.startActivity(chooserIntent);
                        break;
                    case 2:
                        try {
                            // Tries the store app's market scheme first; if nothing handles it,
                            // ActivityNotFoundException sends the same package to the https store
                            // page.
                            String marketUrl = "market://details?id=" + fragment2.requireContext().getPackageName();
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                            fragment2.startActivity(marketIntent);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            String playStoreUrl = "https://play.google.com/store/apps/details?id=" + fragment2.requireContext().getPackageName();
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
                            fragment2.startActivity(webIntent);
                        }
                        break;
                    case 3:
                        fragment2.startActivity(new Intent(fragment2.requireContext(), About.class));
                        break;
                    case 4:
                        String policyUrl = "https://apps.example/privacy-policy.html";
                        Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
                        fragment2.startActivity(policyIntent);
                        break;
                    case 5:
                        Intent settingsIntent = new Intent(fragment2.requireContext(), SettingsActivity.class);
                        fragment2.startActivity(settingsIntent);
                        break;
                    case 6:
                        // The current Firebase user decides the screen: a signed-in user gets
                        // UserProfile, otherwise LoginActivity.
                        boolean signedIn = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser() != null;
                        fragment2.startActivity(new Intent(fragment2.requireContext(), signedIn ? com.dalvitra.bibles.UserProfile.class : com.dalvitra.bibles.LoginActivity.class));
                        break;
                }
                return;
            }
            default: {
                // Verse tap: book and chapter come from Selection, set by the earlier book and
                // chapter taps.
                BibleListAdapter adapter3 = (BibleListAdapter) this.owner;
                String book = Selection.book;
                int chapter = Selection.chapter;
                // Example: index 4 means verse 5.
                int verse = this.index + 1;

                VerseSelectFragment fragment3 = (VerseSelectFragment) adapter3.fragment;
                // Arguments go in the order chapter, verse, book.
                fragment3.readingStore.saveReadingPosition(chapter, verse, book);
                // Finishing the hosting activity closes the selector once the position is saved.
                fragment3.requireActivity().finish();
                return;
            }
        }
    }
}
