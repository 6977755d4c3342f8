package app.ui2;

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

import app.ui.ContentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreFragment extends Fragment {

    public ContentAdapter adapter;

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(2131427515, container, false);

        // Options are initialized before the FirebaseAuth instance is obtained.
        FirebaseApp.initializeApp(requireContext());
        FirebaseAuth.getInstance();

        RecyclerView recyclerView =
                view.findViewById(2131231347);
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Highlights, Notes, Bookmarks, History, More Bible Versions, Day Mode
        List<CardItem> cards = Arrays.asList(new CardItem("Highlights", 2131165451, "#4CAF50"), // Green
                new CardItem("Notes", 2131165591, "#2196F3"), // Blue
                new CardItem("Bookmarks", 2131165350, "#FF9800"), // Orange
                new CardItem("History", 2131165452, "#9C27B0"), // Purple
                new CardItem("More Versions", 2131165467, "#F44336"), // Red
                new CardItem(requireContext().getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false) ? "Day mode" : "Night mode",
                        requireContext().getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false) ? 2131165484 : 2131165468, "#607D8B") // Grey
        );

        // ✅ make mutable copy
        List<CardItem> mutableCards = new ArrayList<>(cards);

        // Our Facebook Page, Share Bible, Rate Us, Feedback, Privacy Policy, Settings
        List<LinkItem> menuItems = Arrays.asList(new LinkItem("Our Facebook Page", 2131165439),  // Facebook icon
                new LinkItem("Share Bible", 2131165491),             // Share icon
                new LinkItem("Rate Us", 2131165510),                // Rate Us icon
                new LinkItem("Feedback", 2131165464),           // Feedback icon
                new LinkItem("Privacy Policy", 2131165470),         // Privacy Policy icon
                new LinkItem("Settings", 2131165334)              // Settings icon

        );

        // ✅ make mutable copy
        List<LinkItem> mutableMenuItems = new ArrayList<>(menuItems);
        mutableMenuItems.add(new LinkItem("Account", com.dalvitra.bibles.R.drawable.ic_avatar));

        // The adapter is kept in a field so the later callback can refresh its first item.
        adapter = new ContentAdapter(this,mutableCards, mutableMenuItems);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onResume() {
        // Flag checked by the base fragment after this callback
        super.onResume();


        // Any exception from the refresh is ignored, and a null adapter skips the refresh.
        try {
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        }catch (Exception ignored){
        }

    }
}
