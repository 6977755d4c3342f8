/*
 * RecyclerView adapter that shows a list of verses, each with a header in the form "book
 * chapter:verse" and its text. Every case-insensitive occurrence of the query in the text is shown
 * bold and in the success color. Rows are created with a VerseViewHolder that opens the tapped
 * verse in the host HomeFragment. Copy and share buttons get ShareClickListeners that format text
 * through buildShareText.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;

import app.ui.VerseRef;

import java.util.List;

public final class VerseAdapter extends RecyclerView.Adapter {
    public final HomeFragment host;
    public final Context context;
    /**
     * Raw list whose items are cast to VerseRef when bound.
     */
    public final List verses;
    public final String query;

    public VerseAdapter(HomeFragment host, Context context, List verses, String query) {
        this.host = host;
        this.context = context;
        this.query = query;
        this.verses = verses;
    }

    @Override
    public final int getItemCount() {
        return this.verses.size();
    }

    /**
     * Returning the position makes every position its own view type, so RecyclerView never reuses
     * a holder from one position for another.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerseViewHolder vh = (VerseViewHolder) holder;
        VerseRef verse = (VerseRef) this.verses.get(position);

        String header = verse.bookName + " " + verse.chapter + ":" + verse.verseNumber;
        vh.title.setText(header);
        vh.body.setText(verse.bookVersion);

        // The typeface is loaded from the asset file on every bind.
        vh.title.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "verdana.ttf"));
        // Adds no extra spacing and multiplies line height by 1.4.
        vh.body.setLineSpacing(0.0f, 1.4f);

        String queryString = this.query;
        // The verse and the query are both lowercased. An empty query, or no match, shows plain
        // text.
        if (queryString.isEmpty() || !verse.bookVersion.toLowerCase().contains(queryString.toLowerCase())) {
            vh.body.setText(verse.bookVersion);
        } else {
            // highlight every occurrence of the search query
            SpannableString spannable = new SpannableString(verse.bookVersion);
            String text = verse.bookVersion.toLowerCase();
            String searchQuery = queryString.toLowerCase();
            
            // Each search resumes at the previous match's end, so matches never overlap: text
            // "aaaa" with query "aa" marks 0–2 and 2–4.
            int index = text.indexOf(searchQuery);
            while (index >= 0) {
                int end = index + searchQuery.length();
                int highlightColor = ContextCompat.getColor(this.context, R.color.successColor);
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge would not extend
                // the span.
                spannable.setSpan(new ForegroundColorSpan(highlightColor), index, end, 33);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), index, end, 33);
                index = text.indexOf(searchQuery, end);
            }
            vh.body.setText(spannable);
        }

        // The listeners are rebuilt on each bind, carrying this position's header and verse.
        vh.copyButton.setOnClickListener(new ShareClickListener(this, header, verse, 0));
        vh.shareButton.setOnClickListener(new ShareClickListener(this, header, verse, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.ui.Helpers.inflate(parent, R.layout.item_all_versions, parent, false);
        // Each row gets its own handler holding this adapter; the holder reads verses through it
        // and stores the tapped verse on it.
        SelectedVerseHolder verseClickHandler = new SelectedVerseHolder(this, 15);
        VerseViewHolder vh = new VerseViewHolder(view);

        vh.title = (TextView) view.findViewById(R.id.title);
        vh.body = (TextView) view.findViewById(R.id.body);
        ConstraintLayout verseLayout = (ConstraintLayout) view.findViewById(R.id.verse);
        vh.copyButton = (ImageView) view.findViewById(R.id.copyButton);
        vh.shareButton = (ImageView) view.findViewById(R.id.shareButton);
        vh.handler = verseClickHandler;
        // The holder itself handles taps on the verse container, and its onClick acts only on that
        // id.
        verseLayout.setOnClickListener(vh);

        return vh;
    }

    /**
     * Example: header "John 3:16" with stored version "niv" gives "John 3:16 (NIV) ", a blank
     * line, the verse, a blank line, then the app text and link.
     */
    public final String buildShareText(String versionName, String verseText) {
        SharedPreferences prefs = this.context.getSharedPreferences("bookVersion", Context.MODE_PRIVATE);
        // The version is read from the "bookVersion" preferences, defaulting to "kjv" and shown
        // uppercased.
        String versionCode = prefs.getString("version", "kjv").toUpperCase();

        StringBuilder appInfo = new StringBuilder("Get the latest Daily Bible with KJV,NIV,NLT,ESV and more bible versions from the Google Play Store. \n\n");
        // The store link is built from the running package name.
        appInfo.append("https://play.google.com/store/apps/details?id=").append(this.context.getPackageName());

        StringBuilder result = new StringBuilder(versionName);
        result.append(" (").append(versionCode).append(") ");
        result.append("\n\n");
        result.append(verseText);
        result.append("\n\n");
        result.append(appInfo);

        return result.toString();
    }
}
