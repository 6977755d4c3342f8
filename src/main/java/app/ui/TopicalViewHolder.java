package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitra.bibles.TopicalBibleViewer;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Handles clicks on one child view only. Clicks on other views in the row do nothing.
 */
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
    if (view.getId() == 2131231038)
    {
        AdapterClickCallback tm = presenter;
        int i = getAdapterPosition();

        // Stores the topic in tm.b first, because the extra and the toast below read it back from
        // there.
        tm.item = ((String)((SearchableListAdapter)tm.adapter).items.get(i));

        SearchableListAdapter presenter = (SearchableListAdapter)tm.adapter;
        Intent intent = new Intent(presenter.context, TopicalBibleViewer.class);
        intent.putExtra("topicName", (String)tm.item);
        intent.putExtra("discipleshipIndex", i);

        // Passes the last valid index of the list. For example, 5 topics give 4.
        intent.putExtra("discipleshipListIndex", presenter.items.size() - 1);

        intent.addFlags(268435456);
        intent.setFlags(67108864);

        presenter.context.startActivity(intent);
        Toast.makeText(presenter.context, (String)tm.item, Toast.LENGTH_SHORT).show();
    }
  }
}
