/*
 * Shows one discipleship entry with a title, body text, a mark-as-read button, previous and next
 * controls and a share menu, plus a banner ad and an occasional interstitial. onCreate takes the
 * entry's name and two indexes from the saved state when the activity is being recreated, and
 * otherwise from the launching intent. It then wires views, touch and click handlers and starts a
 * ViewerAction on a new thread. Helpers such as DiscipleshipViewerClickListener,
 * SwipeGestureListener and BibleAsyncTask receive this activity, so its public fields are the
 * state they share. updateCompleteButton needs readingTracker and markReadButton assigned before
 * it runs.
 */
package com.dalvitra.bibles;

import app.callbacks.ActionHandler;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.ui.BackPressHandler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.button.MaterialButton;

import app.ui.BibleDatabaseHelper;
import app.ui.BibleAsyncTask;
import app.ui.ViewerAction;
import app.ui.DiscipleshipViewerClickListener;
import app.ui.ViewerTouchListener;
import app.ui.FullScreenAdListener;
import app.ui.SwipeGestureListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.EdgeToEdgeUtils;

public class DiscipleshipViewer extends AppCompatActivity
{
    /**
     * Used as the key for the read-state lookup and in the share text, passed with
     * discipleshipIndex to BibleAsyncTask in loadEntryAndAds, and saved across recreation.
     */
    public String discipleshipName;
    public int discipleshipIndex;
    public TextView titleView;
    public TextView verseView;
    public MaterialButton markReadButton;
    public BibleDatabaseHelper readingTracker;
    /**
     * Restored and saved alongside the name and index; nothing else in this class reads it.
     */
    public int discipleshipListIndex;
    /**
     * Nothing in this class assigns it; the home menu action shows it when set and otherwise just
     * finishes.
     */
    public InterstitialAd interstitialAd;
    public ConstraintLayout nextLayout;
    public ConstraintLayout previousLayout;

    public String description;
    public GestureDetector gestureDetector;
    public FrameLayout adContainer;
    public AdView adView;
    public ImageView backButton;
    public TextView toolbarTitle;
    /**
     * Becomes true at the first onResume; nothing in this class clears it.
     */
    public boolean resumed=false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427368);

        // Set up the custom layout for the toolbar
        Toolbar toolbar = findViewById(2131231852);
        setSupportActionBar(toolbar);


        // Hide the default title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Find the views in the custom layout
       Toolbar toolbarView = findViewById(2131231852);


        backButton = findViewById(2131230966);
         toolbarTitle = findViewById(2131231862);


        // Set the title for the TextView
        toolbarTitle.setText(discipleshipName);


        // Mode 0 of DiscipleshipViewerClickListener goes on the back arrow, while modes 1, 2 and 3
        // below go on previous, next and mark-as-read, so the number decides which action a click
        // gets.
        backButton.setOnClickListener(new DiscipleshipViewerClickListener(this, 0));

        // A non-null bundle means the activity is being recreated, so the values written by
        // onSaveInstanceState win over the intent extras. The keys end in B in both places and
        // must stay matched. A missing key yields null or 0 rather than an exception.
        if(savedInstanceState!=null){
            try {
                discipleshipName = savedInstanceState.getString("discipleshipNameB");
                discipleshipIndex = savedInstanceState.getInt("discipleshipIndexB");
                discipleshipListIndex = savedInstanceState.getInt("discipleshipListIndexB");
            }catch (Exception e){
                e.printStackTrace();
            }
        }else
        {

            // get chapter data from discipleship list
            discipleshipName = getIntent().getExtras().getString("discipleshipName");
            discipleshipIndex = getIntent().getExtras().getInt("discipleshipIndex");
            discipleshipListIndex = getIntent().getExtras().getInt("discipleshipListIndex");

        }

        // Initialize database
        readingTracker = new BibleDatabaseHelper(this);

        // Get references to the UI elements

        titleView = findViewById(2131231783);
        nextLayout = findViewById(2131231101);
        previousLayout = findViewById(2131231102);
        verseView = findViewById(2131231782);
        markReadButton = findViewById(2131231319);

        // Set up the verse view
        verseView.setTypeface(Typeface.createFromAsset(getAssets(), "gentium_book_basic.ttf"));
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "gentium_book_basic.ttf"));
        verseView.setLineSpacing(0, 1.4f); // Line spacing
        verseView.setLetterSpacing(0.02f); // Letter spacing

        // Set the title
        titleView.setText(discipleshipName);

        // Started only after readingTracker and every view field above are assigned, so the
        // background ViewerAction finds them set.
        new Thread(new ViewerAction(this,0)).start();

        // The detector is fed from onTouchEvent below. The scroll view gets its own
        // ViewerTouchListener because a ScrollView handles its own touches, and the activity's
        // onTouchEvent only sees events that no view consumed.
        gestureDetector = new GestureDetector(DiscipleshipViewer.this, new SwipeGestureListener(this,0));

        ScrollView scrollView = findViewById(2131231611);
        scrollView.setOnTouchListener(new ViewerTouchListener(this,0));


        // Update the complete button state
        updateCompleteButton();


        // Set up navigation buttons
        previousLayout.setOnClickListener(new DiscipleshipViewerClickListener(this,1));

        nextLayout.setOnClickListener(new DiscipleshipViewerClickListener(this,2));

        // Registered with this activity as lifecycle owner, so the callback is dropped when the
        // activity is destroyed; mode 5 selects this screen's behaviour in BackPressHandler.
        BackPressHandler dispatcher = new BackPressHandler(5, this, false);
        getOnBackPressedDispatcher().addCallback(this, dispatcher);

        try
        {
            // Edge-to-edge drawing and the inset listener on the root view apply only on API 35
            // and above. Any exception there is ignored, so the screen still opens without them.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            {
                EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true);
                View rootView = findViewById(2131231103);
                ActionHandler actionHandler = new ActionHandler(this, 20);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, actionHandler);
            }
        }catch (Exception e){}



    }

    //  create menu options
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131558403, menu);

        MenuItem shareMenuItem = menu.findItem(2131231633);
        if (shareMenuItem != null && shareMenuItem.getIcon() != null) {
            // The icon is tinted in code. A menu without this item, or an item with no icon, is
            // skipped rather than failing.
            shareMenuItem.getIcon().setTint(ContextCompat.getColor(this, 2131034148));
        }


        return true;
    }





    // set onclick action for the menu items
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home branch does not return, so the share check below and the super call still run
        // for it.
        if(item.getItemId() == android.R.id.home){
            // show the interstitial ad if one is loaded, otherwise close the screen
            if (interstitialAd != null) {

                interstitialAd.show(this);

            }else{

                finish();

            }

        }




        // Sharing wraps a plain-text ACTION_SEND in a chooser. If no app can take it or anything
        // else throws, the tap is silently ignored.
        if(item.getItemId()==2131231633){
            try
            {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The text is the entry name, a blank line, the description field as it stands at
                // tap time, and a fixed promotional line.
                intent.putExtra(Intent.EXTRA_TEXT, discipleshipName+"\n\n"+description+"\n\nGet the latest Sample Reader with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\n" +
                        "https://play.google.com/store/apps/details?id=com.example.app");
                intent.setType("text/plain");
                Intent chooser = Intent.createChooser(intent, "Share ");
                startActivity(chooser);
            }catch (Exception e){
                // do nothing
            }
        }








        return super.onOptionsItemSelected(item);
    }






    @Override
    public final void onResume()
    {
        super.onResume();

        resumed = true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save  verse and position

        try {
            // These three keys are the ones read back in onCreate; a null name is stored as null.
            outState.putString("discipleshipNameB", discipleshipName);
            outState.putInt("discipleshipIndexB", discipleshipIndex);
            outState.putInt("discipleshipListIndexB", discipleshipListIndex);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event but its result is ignored, so a swipe never stops the
        // default handling.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }






    /**
     * Starts loading the entry, then sets up the banner and advances the interstitial counter. It
     * adds a view, so it has to run on the main thread.
     */
    public final void loadEntryAndAds() {
        //tracker for interstitial
        int showAd = 0;


        // load verse from database
        String[] chapters = {discipleshipName,String.valueOf(discipleshipIndex)};
        // BibleAsyncTask mode 3 gets a two-element array holding the name and the index as text,
        // for example {name, "4"} for index 4.
        new BibleAsyncTask(this,3).execute(chapters);


        // load banner ad
        adContainer = findViewById(2131230879);
        // A fresh AdView is added to the container on each call, so two calls put two banners in
        // it.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        adContainer.addView(adView);

        try {
            // Download an Ad
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            // The size must be set before loadAd. If any step throws, the banner stays in the
            // container unloaded and the method carries on to the counter.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;


            // Converts pixels to dp because the adaptive banner size takes a width in dp. For
            // example, 1080 px at density 2.625 gives 411.4, which is truncated to 411.
            int adWidth = (int) (widthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            AdSize adSize =
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            // Set the adSize dynamicalyy
            adView.setAdSize(adSize);

            // Load an ad into the AdView
            adView.loadAd(adRequest);
        }catch (Exception e){
            // do nothing
        }

        //shows interstitial ad every third time this screen is loaded

        SharedPreferences sharedPref = getSharedPreferences("ShowInterstetialAdDiscipleshipViewer", MODE_PRIVATE);
        // The counter starts at 2 when nothing is stored, so the first call writes 3 and loads no
        // ad. The second call sees 3, loads an interstitial and resets to 1. From then on every
        // third call loads one: 1 to 2, 2 to 3, then 3 again.
        int count = sharedPref.getInt("count_tracker",2);

        SharedPreferences.Editor editor = sharedPref.edit();
        if(count == 3){

            showAd = 1;//if show ads is true load interstitial ads
            editor.putInt("count_tracker", 1);//reset screens counter

        }else{

            editor.putInt("count_tracker", count+1);

        }
        // apply writes to disk in the background, but the in-memory value updates at once, so a
        // quick reopen still reads the new count.
        editor.apply();
        // load interstitial ad

        if(showAd != 0)
        {
            // The load is asynchronous and its result goes to FullScreenAdListener; nothing is
            // shown from here.
            AdManagerAdRequest.Builder interstitialAdRequest = new AdManagerAdRequest.Builder();//ads request object for interstitial ads
            AdManagerInterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", interstitialAdRequest.build(),                                          new FullScreenAdListener(this));//load new interstitial ad, and process results
        }


    }


    /**
     * Looks up the read flag for discipleshipName through readingTracker and sets the button's
     * enabled state, label and tint to match. It can be called again after the flag changes to
     * refresh the button.
     */
    public final void updateCompleteButton() {
        // Check if current chapter is already marked as complete
        boolean isCompleted = readingTracker.isDiscipleshipRead(discipleshipName);

        // The completed branch attaches no listener and disables the button instead; a listener
        // set earlier stays attached, but a disabled button receives no clicks.
        if (isCompleted)
        {
            // Change button state to already completed
            markReadButton.setEnabled(false);
            markReadButton.setText("Completed ");
            markReadButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, 2131034275)));
        }
        else
        {
            // Set up button for marking as read
            markReadButton.setEnabled(true);
            markReadButton.setText("Mark as Read");
            markReadButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, 2131034300)));
            // set onclick action When Mark as Read is clicked
            markReadButton.setOnClickListener(new DiscipleshipViewerClickListener(this,3));
        }
    }


}
