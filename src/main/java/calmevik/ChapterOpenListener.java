/*
 * Opens the reading screen for one chapter of a plan when its row is tapped. The intent carries
 * the book name, the book number from the adapter's repository, the chapter number, the saved
 * Bible version and the plan id. It starts for a result with PlanDetailActivity.requestCode, so
 * the plan screen is notified when reading ends.
 */
package calmevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dalvitra.bibles.calmevik.BibleReading;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

public final class ChapterOpenListener implements View.OnClickListener {
    public final String bookName;
    public final ChapterAdapter adapter;
    public final int chapterNumber;

    public ChapterOpenListener(ChapterAdapter chapterAdapter, String bookName, int chapterNumber) {
        this.bookName = bookName;
        this.adapter = chapterAdapter;
        this.chapterNumber = chapterNumber;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The cast to Activity below holds because ChapterAdapter sets this context from a
        // PlanDetailActivity.
        Context context = this.adapter.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("bookVersion", 0);
        Intent intent = new Intent(context, BibleReading.class);
        String bookName = this.bookName;
        intent.putExtra("bookName", bookName);
        ChapterAdapter chapterAdapter = this.adapter;
        // The extra named bookNumber carries getBookNumber for the book name.
        intent.putExtra("bookNumber", chapterAdapter.bookCatalog.getBookNumber(bookName));
        intent.putExtra("chapterNumber", this.chapterNumber);
        // With no saved version, "kjv" is sent.
        intent.putExtra("bookVersion", sharedPreferences.getString("version", "kjv"));
        intent.putExtra("plan_id", chapterAdapter.planId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, PlanDetailActivity.requestCode);
    }
}
