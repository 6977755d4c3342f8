/*
 * Chains one tip of the showcase guide to the next. When a GuideView tip is dismissed, onDismiss
 * builds a second tip anchored on a row of the fragment's verseList. It registers a
 * CompletionHandler as that tip's listener, so dismissing the second tip continues the sequence.
 * Nothing is shared beyond the fragment reference, and the verse row must already be laid out when
 * the first tip closes.
 */
package callbacks;

import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.BibleFragment;

import java.util.Objects;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Next step of the reader's tips (kind 21, a BibleFragment). When the version tip is dismissed,
 * the "More Options" tip points at the verse row at adapter position 1; CompletionHandler kind 16
 * ends the chain. If that row is not laid out the tip is skipped, like any other failure here.
 */
public final class GuideCallback implements GuideListener {
    public final BibleFragment fragment;
    public final int kind;

    public GuideCallback(BibleFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(View targetView) {
        BibleFragment fragment = this.fragment;
        try {
            // findViewHolderForAdapterPosition returns null for a row that is not bound on screen.
            // requireNonNull turns that into an exception, which the catch below swallows, so the
            // tip simply does not appear.
            RecyclerView.ViewHolder holder = fragment.verseList.findViewHolderForAdapterPosition(1);
            Objects.requireNonNull(holder);
            GuideView.Builder tip = new GuideView.Builder(fragment.requireContext()).setTargetView(holder.itemView);
            tip.setDismissType(DismissType.outside);
            tip.setPointerType(PointerType.arrow);
            tip.setGravity(Gravity.center);
            tip.setTitle("More Options");
            tip.setContentText("Long press any verse for more options.....");
            tip.setTitleTypeFace(Typeface.SERIF);
            tip.setContentTypeFace(Typeface.SANS_SERIF);
            tip.setGuideListener(new CompletionHandler(fragment, 16));
            tip.build().show();
        } catch (Exception ignored) {
        }
    }
}
