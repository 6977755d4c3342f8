/*
 * When run, records the first-open mark and then, if the fragment is still attached, builds a
 * GuideView tip anchored on the chapter title and shows it.
 */
package hints;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;

import com.dalvitra.bibles.R;

import app.ui2.BibleFragment;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;

/**
 * Posted to the reader's root view the first time the reader opens (kind 4, a BibleFragment). It
 * marks "isOpened" in the given preferences first, so the hint is tried only once, then points a
 * tip at the chapter title, which opens the book and chapter picker. Failures skip the tip.
 */
public final class FirstOpenHint implements Runnable {
    public final BibleFragment fragment;
    public final View hostView;
    public final SharedPreferences prefs;
    public final int kind;

    public FirstOpenHint(BibleFragment fragment, View hostView, SharedPreferences prefs, int kind) {
        this.fragment = fragment;
        this.hostView = hostView;
        this.prefs = prefs;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Written before anything can fail, so an exception in the tip or a detached fragment
        // still counts as the one attempt.
        prefs.edit().putBoolean("isOpened", true).apply();
        try {
            // The post may run after the fragment has left its activity; requireContext below
            // would then throw.
            if (!fragment.isAdded()) return;
            View title = hostView.findViewById(R.id.chapterTitle);
            GuideView.Builder tip = new GuideView.Builder(fragment.requireContext()).setTargetView(title);
            // Any tap dismisses the tip, and with automatic gravity the library chooses whether it
            // sits above or below the title.
            tip.setDismissType(DismissType.anywhere);
            tip.setPointerType(PointerType.arrow);
            tip.setGravity(Gravity.auto);
            tip.setTitle("\ud83d\udcd6 Choose a Chapter");
            tip.setContentText("\ud83d\udc46 Tap the title to pick another book and chapter");
            tip.setTitleTypeFace(Typeface.SERIF);
            tip.setContentTypeFace(Typeface.SANS_SERIF);
            tip.build().show();
        } catch (Exception ignored) {
        }
    }
}
