/*
 * Binds one day's chapter rows, each a Map read from the store, into rows with a title and a
 * completion checkbox. The Context and Long plan id come from the PlanDetailActivity and day given
 * at construction. Each bind attaches fresh listeners that capture that row's ids, so recycled
 * views never act on a previous row's chapter. A tap on the checkbox goes to ChapterCheckListener,
 * and a tap on the row goes to ChapterOpenListener.
 */
package calmevik;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.data.BibleRepository;

import com.dalvitra.bibles.R;
import com.dalvitra.bibles.calmevik.PlanDetailActivity;

import java.util.ArrayList;
import java.util.Map;

public final class ChapterAdapter extends RecyclerView.Adapter {

    public final Long planId;

    /**
     * Each element is a Map with keys "book" (String), "chapter" (Integer), "id" (Long) and
     * "completed" (Integer); a different boxed type makes the casts in onBindViewHolder throw.
     */
    public final ArrayList chapters;

    public final ExpandMode expandMode;

    public final Context context;

    /**
     * Created once per adapter and shared by every ChapterOpenListener it makes.
     */
    public final BibleRepository bookCatalog;

    public ChapterAdapter(PlanDetailActivity planDetailActivity, Long planId, ArrayList chapters, ExpandMode expandMode) {
        this.planId = planId;
        this.chapters = chapters;
        this.expandMode = expandMode;
        this.context = planDetailActivity;
        this.bookCatalog = new BibleRepository(planDetailActivity, 3);
    }

    @Override // recycler.RecyclerAdapterBase
    public final int getItemCount() {
        return this.chapters.size();
    }

    /**
     * Titles are the book name and chapter joined by a space, for example "John 3".
     */
    @Override // recycler.RecyclerAdapterBase
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) viewHolderBase;
        Map map = (Map) this.chapters.get(position);
        String book = (String) map.get("book");
        int chapter = ((Integer) map.get("chapter")).intValue();
        long chapterId = ((Long) map.get("id")).longValue();
        int completed = ((Integer) map.get("completed")).intValue();
        chapterViewHolder.titleView.setText(book + " " + chapter);
        CheckBox checkBox = chapterViewHolder.completedBox;
        // Only the value 1 counts as done; any other value leaves the box unchecked.
        checkBox.setChecked(completed == 1);
        checkBox.setOnClickListener(new ChapterCheckListener(this, chapterId));
        chapterViewHolder.itemView.setOnClickListener(new ChapterOpenListener(this, book, chapter));
    }

    /**
     * The holder's views are looked up once here and kept, so binding needs no further lookups.
     */
    @Override // recycler.RecyclerAdapterBase
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = app.ui.Helpers.inflate(viewGroup, R.layout.item_plan_chapter, viewGroup, false);
        ChapterViewHolder chapterViewHolder = new ChapterViewHolder(view);
        chapterViewHolder.titleView = (TextView) view.findViewById(R.id.chapterTitle);
        chapterViewHolder.completedBox = (CheckBox) view.findViewById(R.id.completedBox);
        return chapterViewHolder;
    }
}
