/*
 * Opens the topical viewer for the topic in the clicked row. The holder reaches its adapter
 * through presenter, builds an intent with the topic and its index, starts the activity from the
 * adapter's context and shows the topic in a toast.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitra.bibles.TopicalBibleViewer;
import androidx.recyclerview.widget.RecyclerView;

public final class TopicalViewHolder extends RecyclerView.ViewHolder
  implements View.OnClickListener
{
  public AdapterClickCallback presenter;
  public TextView label;

  public TopicalViewHolder(View view) {
    super(view);
  }

  @Override
  public final void onClick(View view)
  {
    // Clicks from any other view id are ignored; presenter must be set before the first click.
    if (view.getId() == 2131231038)
    {
        AdapterClickCallback callback = presenter;
        int position = getAdapterPosition();

        // Stores the topic in callback.item first, because the extra and the toast below read it back from
        // there.
        callback.item = ((String)((SearchableListAdapter)callback.adapter).items.get(position));

        SearchableListAdapter adapter = (SearchableListAdapter)callback.adapter;
        Intent intent = new Intent(adapter.context, TopicalBibleViewer.class);
        intent.putExtra("topicName", (String)callback.item);
        intent.putExtra("discipleshipIndex", position);

        // The last valid index of the list, so 10 topics give 9.
        intent.putExtra("discipleshipListIndex", adapter.items.size() - 1);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        adapter.context.startActivity(intent);
        Toast.makeText(adapter.context, (String)callback.item, Toast.LENGTH_SHORT).show();
    }
  }
}
