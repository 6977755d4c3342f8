/*
 * Binds a list of suggested words to rows inflated from the suggestion layout, reusing
 * TextViewHolder and filling only its title. Each bind installs a fresh click listener that passes
 * the word, the tapped view and the holder's current position to WordItemClickListener. The list
 * is kept by reference, not copied, so whoever changes it must notify the adapter.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitra.bibles.R;

import java.util.ArrayList;

/**
 * The suggested-word list under the word search input; a tap hands the word to the listener.
 */
public final class NestedAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> words;
    public final WordItemClickListener listener;

    public NestedAdapter(ArrayList<String> words, WordItemClickListener listener) {
        this.words = words;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_suggestion_item, parent, false);
        TextViewHolder holder = new TextViewHolder(view);
        // Looked up once per holder instead of on every bind; subtitle stays null for these rows.
        holder.title = (TextView) view.findViewById(R.id.suggested_word);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextViewHolder holder = (TextViewHolder) viewHolder;
        String word = words.get(position);
        holder.title.setText(word);
        // The word is fixed at bind time, but the position is read when the click happens and is
        // -1 (NO_POSITION) if the holder has been detached from the adapter.
        holder.itemView.setOnClickListener(v -> listener.onWordItemClick(word, v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }
}
