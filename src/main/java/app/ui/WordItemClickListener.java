/*
 * Callback contract: receives the tapped word, its row view and its adapter position.
 */
package app.ui;

import android.view.View;

/**
 * Told which suggested word was tapped in a NestedAdapter list.
 */
public interface WordItemClickListener {
    void onWordItemClick(String word, View itemView, int position);
}
