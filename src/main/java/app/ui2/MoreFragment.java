/*
 * Builds the More screen as one vertical RecyclerView fed by ContentAdapter with two lists: six
 * coloured cards and seven link rows, the last of which is Account. The sixth card's text and icon
 * follow the saved night flag. onResume asks the adapter to redraw position 0 each time the screen
 * returns.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.dalvitra.bibles.R;

import app.ui.ContentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreFragment extends Fragment {

    /**
     * Kept so onResume can refresh it; null until the first onCreateView.
     */
    public ContentAdapter adapter;

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more, container, false);

        // Sets up the default Firebase app before FirebaseAuth.getInstance, which needs it; the
        // returned auth instance is not kept.
        FirebaseApp.initializeApp(requireContext());
        FirebaseAuth.getInstance();

        RecyclerView recyclerView =
                view.findViewById(R.id.more_recycler);
        requireContext();
        // The sixth card below offers the opposite of the saved mode: when IS_NIGHT is true it
        // reads "Day mode" with the sun icon, otherwise "Night mode" with the moon icon.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Highlights, Notes, Bookmarks, History, More Bible Versions, Day Mode
        List<CardItem> cards = Arrays.asList(new CardItem("Highlights", R.drawable.ic_highlights, "#4CAF50"), // Green
                new CardItem("Notes", R.drawable.ic_notes, "#2196F3"), // Blue
                new CardItem("Bookmarks", R.drawable.ic_bookmarks, "#FF9800"), // Orange
                new CardItem("History", R.drawable.ic_history, "#9C27B0"), // Purple
                new CardItem("More Versions", R.drawable.ic_more_versions, "#F44336"), // Red
                new CardItem(requireContext().getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false) ? "Day mode" : "Night mode",
                        requireContext().getSharedPreferences("day_night", Context.MODE_PRIVATE).getBoolean("IS_NIGHT", false) ? R.drawable.ic_sun : R.drawable.ic_moon, "#607D8B") // Grey
        );

        // ✅ make mutable copy
        List<CardItem> mutableCards = new ArrayList<>(cards);

        // Our Facebook Page, Share Bible, Rate Us, Feedback, Privacy Policy, Settings
        List<LinkItem> menuItems = Arrays.asList(new LinkItem("Our Facebook Page", R.drawable.ic_facebook),  // Facebook icon
                new LinkItem("Share Bible", R.drawable.ic_share),             // Share icon
                new LinkItem("Rate Us", R.drawable.ic_rate),                // Rate Us icon
                new LinkItem("Feedback", R.drawable.ic_feedback),           // Feedback icon
                new LinkItem("Privacy Policy", R.drawable.ic_privacy),         // Privacy Policy icon
                new LinkItem("Settings", R.drawable.ic_settings)              // Settings icon

        );

        // ✅ make mutable copy
        List<LinkItem> mutableMenuItems = new ArrayList<>(menuItems);
        // Arrays.asList returns a fixed-size list, so add() works only on the ArrayList copy;
        // Account ends up seventh.
        mutableMenuItems.add(new LinkItem("Account", com.dalvitra.bibles.R.drawable.ic_avatar));

        // The adapter gets this fragment plus both copied lists.
        adapter = new ContentAdapter(this,mutableCards, mutableMenuItems);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onResume() {
        // Flag checked by the base fragment after this callback
        super.onResume();


        try {
            // Local copy of the field, raw-typed; null before the view exists.
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                // Redraws only adapter position 0; any exception here is swallowed, so resuming
                // never fails on it.
                adapter.notifyItemChanged(0);
            }
        }catch (Exception ignored){
        }

    }
}
