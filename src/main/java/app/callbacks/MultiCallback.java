/*
 * Bundles many unrelated Android, Glide, Room, WorkManager and Firebase callbacks into one class
 * whose instances each hold a single target object. Every method casts that target to the type it
 * needs, so an instance works only for the methods that match what it was built with. The
 * constructors decide the target: the int constructor creates the containers that addMigrations,
 * applyChange, build, release and snapshot fill or read. The ByteBuffer constructor feeds
 * getUInt8, getUInt16, skip and read, which all advance the same buffer position. The Context and
 * Uri constructor supplies the client for query, and close releases that client, so close must
 * follow the last query.
 */
package app.callbacks;

import adslog.AdLog;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.drawerlayout.widget.DrawerLayout;
import fragmentstate.LaunchedFragmentRecord;
import fragmentstate.FragmentManagerFields;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.migration.Migration;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UriLoader;
import app.ui.AuthStateHandler;
import app.ui2.TokenListener;

import auth.SignedInUser;
import auth.TokenResult;

import authimpl.UserImpl;

import com.bumptech.glide.load.model.ModelCache;

import callbacks.CompletionHandler;

import collections.CollectionText;
import collections.Lists;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbkg;
import com.google.android.gms.internal.ads.zzbkw;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.dalvitra.bibles.R;
import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.LoginActivity;
import com.dalvitra.bibles.newstyle.MainActivity;
import com.dalvitra.bibles.calmevik.BibleReading;

import compat.ActionPresenter;

import constraints.ConstraintController;
import constraints.NetworkStateController;
import constraints.NetworkTypeController;
import constraints.StateController;

import dbmodel.ChildKey;
import dbmodel.Node;

import dbutil.Assert;
import dbutil.EntryVisitor;
import dbutil.ExecutorUtil;

import dynamic.ValueWrapper;

import encoding.FieldKey;

import dbmodel.Change;

import fontprovider.QueryWrapper;


import imageio.ByteReader;
import imageio.EndOfStreamException;

import inject.Factory;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

import kotlinutil.NullChecks;

import listeners.StringResultListener;

import loaders.CachedLoader;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import menu.SubMenuFields;

import pool.PooledPair;

import provide.ValueSource;

import provider.ContextSource;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

import androidx.work.Logger;

import trackers.BroadcastReceiverConstraintTracker;
import trackers.ConstraintTracker;

import work.Trackers;
import androidx.work.impl.model.WorkSpec;

import workconstraints.ControllerNames;
import workconstraints.WorkTags;

/**
 * Shared implementation of many small callbacks; {@code kind} selects the behaviour
 * where one callback serves several purposes.
 */
public final class MultiCallback implements EntryVisitor, ModelLoaderFactory, UriLoader.LocalUriFetcherFactory, ByteReader, QueryWrapper, MenuBuilder.Callback, ActivityResultCallback<ActivityResult>, zzbkg, AccessibilityViewCommand, StringResultListener, OnSuccessListener, GuideListener, ValueSource, MenuPresenter.Callback, Continuation, Factory {
    /**
     * Selects the behaviour in onActivityResult, onDismiss, build and the int constructor; the other
     * constructors fix it.
     */
    public final int kind;
    /**
     * Each method casts this to the type it expects, so a target of another type throws
     * ClassCastException.
     */
    public Object target;
    /**
     * Volatile, so a value written by one thread is seen by later reads on any other thread
     * without locking.
     */
    public static volatile MultiCallback instance;

    /**
     * Leaves target null and ignores flag; only query and close tolerate a null target.
     */
    public MultiCallback(int kind, boolean flag) {
        this.kind = kind;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing a submenu also closes its whole root menu before the callback is told.
        if (menu instanceof SubMenuFields) {
            ((SubMenuFields) menu).parentMenu.getRootMenu().close(false);
        }
        // The presenter's callback is optional; when it is null the close goes no further, though
        // the root menu has already been closed above.
        MenuPresenter.Callback callback = ((ActionPresenter) this.target).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Runs the font query through the client acquired by the Context and Uri constructor; the sort
     * order and cancellation signal are both null, so the provider decides the row order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        Cursor query;
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        // No client means no provider for the uri, so the query yields null instead of throwing.
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The selection has one placeholder, so selectionArgs must hold exactly one value.
            query = contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
            return query;
        } catch (RemoteException e2) {
            Log.w("FontsProvider", "Unable to query the content provider", e2);
            return null;
        }
    }

    /**
     * Closes a drawer view for an accessibility command; lock mode 2 is DrawerLayout's locked-open
     * mode, so a drawer locked open stays open and the command reports false, as it does for a
     * drawer that is already closed.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        if (!drawerLayout.isDrawerOpen(view) || drawerLayout.getDrawerLockMode(view) == 2) {
            return false;
        }
        // The true argument animates the close, and returning true tells the accessibility
        // framework the command was handled.
        drawerLayout.closeDrawer(view, true);
        return true;
    }

    @Override
    public void close() {
        // A null client, which a uri with no matching provider leaves, makes close do nothing.
        try {
            ContentProviderClient client = (ContentProviderClient) this.target;
            if (client != null) {
                // The AutoCloseable check runs first, so release is reached only for a client
                // whose class does not implement AutoCloseable.
                if (client instanceof AutoCloseable) {
                    ((AutoCloseable) client).close();
                    return;
                }
                if (client instanceof ExecutorService) {
                    ExecutorUtil.shutdownAndWait((ExecutorService) client);
                    return;
                }
                client.release();
            }
        } catch (Throwable thrown) {
            // Checked exceptions from close propagate unwrapped even though close declares none.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The completion source can be completed only once; a second completion throws.
     */
    @Override
    public void onError(String message) {
        ((TaskCompletionSource) this.target).setException(new Exception(message));
    }

    /**
     * Kind 16 routes an IntentSender result back to the fragment that started it; every other kind
     * treats the result as the Google sign-in screen's answer for LoginActivity, whose loading
     * indicator is hidden before the result code is checked.
     */
    @Override
    public void onActivityResult(ActivityResult outcome) {
        switch (this.kind) {
            case 16: {
                FragmentManagerFields fragmentManager = (FragmentManagerFields) this.target;
                // Results are matched to launches first-in first-out; an empty queue means no
                // launch is pending, so the result is logged and dropped.
                LaunchedFragmentRecord launchInfo = (LaunchedFragmentRecord) fragmentManager.launchedFragments.pollFirst();
                if (launchInfo == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for " + this);
                    return;
                }
                // The record's who and request code are read before the lookup, because the record
                // has already left the queue and is not put back if the lookup fails.
                String who = launchInfo.who;
                int requestCode = launchInfo.requestCode;
                // The fragment is looked up by its id when the result arrives; an id no longer
                // known drops the result.
                Fragment fragment = fragmentManager.fragmentStore.findFragmentByWho(who);
                if (fragment == null) {
                    Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
                    return;
                }
                // The fragment gets back the request code it launched with, so it can tell several
                // pending launches apart.
                fragment.onActivityResult(requestCode, outcome.getResultCode(), outcome.getData());
                return;
            }
            default: {
                ((LoginActivity) this.target).showGoogleLoading(false);
                // The result code is logged at error level for every result, whether it succeeded
                // or not.
                Log.e("getResultCode ", String.valueOf(outcome.getResultCode()));
                // Only RESULT_OK continues; any other code ends quietly.
                if (outcome.getResultCode() == -1) {
                    // The account's id token becomes a Firebase credential with a null access
                    // token, and the outcome of signing in with it goes to a CompletionHandler of
                    // kind 17 that holds this callback.
                    Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(outcome.getData());
                    try {
                        // Any failure reading the account or starting the credential sign-in is
                        // printed and told, as a failed credential sign-in is.
                        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(signInTask.getResult(ApiException.class).getIdToken(), null)).addOnCompleteListener(new CompletionHandler(this, 17));
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Toast.makeText((LoginActivity) this.target, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Stores migrations as start version to (end version to migration); e.g. 1->2 and 1->3 share
     * the start key 1. A second migration with the same start and end replaces the first, with a
     * warning.
     */
    public void addMigrations(Migration... migrations) {
        NullChecks.checkParameter(migrations, "migrations");
        // Each migration is filed on its own, so one call may mix several start versions.
        for (Migration migration : migrations) {
            int start = migration.startVersion;
            int end = migration.endVersion;
            // The target is the LinkedHashMap made by the int constructor with kind 3, so start
            // versions keep the order in which they were first added.
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
            Object obj = linkedHashMap.get(Integer.valueOf(start));
            if (obj == null) {
                // A TreeMap keeps the end versions under one start in ascending order; e.g. adding
                // 1->3 and then 1->2 iterates as 2, then 3.
                obj = new TreeMap();
                linkedHashMap.put(Integer.valueOf(start), obj);
            }
            TreeMap treeMap = (TreeMap) obj;
            if (treeMap.containsKey(Integer.valueOf(end))) {
                Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(end)) + " with " + migration);
            }
            // The new migration is stored whether or not it replaced an earlier one.
            treeMap.put(Integer.valueOf(end), migration);
        }
    }

    @Override
    public int getUInt16() throws EndOfStreamException {
        // Big-endian: the first byte read is the high byte, since Java evaluates left to right;
        // e.g. 0x12 then 0x34 gives 0x1234 = 4660.
        return (getUInt8() << 8) | getUInt8();
    }

    /**
     * Supplies the package name of the Context held by the ContextSource target; the context is
     * fetched on every call, not kept.
     */
    @Override
    public Object get() {
        String packageName = ((Context) ((ContextSource) this.target).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        // A provider method declared non-null must not return null, so this fails at once.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * A change of menu mode needs no handling, so this is empty.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        ActionPresenter presenter = (ActionPresenter) this.target;
        // The presenter's own root menu is not treated as a submenu. Otherwise the submenu's item
        // id is recorded before the callback runs.
        if (menu == presenter.menu) {
            return false;
        }
        // Any menu other than the presenter's root must be a SubMenuFields, or this cast throws
        // ClassCastException.
        presenter.openSubMenuId = ((SubMenuFields) menu).item.itemId;
        MenuPresenter.Callback callback = presenter.callback;
        if (callback != null) {
            return callback.onOpenSubMenu(menu);
        }
        return false;
    }

    /** Returns true when no controller reports an unmet constraint for the work. */
    public boolean isConstrained(WorkSpec workSpec) {
        // The target is the controller list built by the Trackers constructor, in that
        // constructor's fixed order.
        List<ConstraintController> list = (List) this.target;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            ConstraintController controller = (ConstraintController) obj;
            // A controller counts only if it applies to this work and its tracker's current state
            // is unmet. All of them are collected for the log rather than stopping at the first.
            if (controller.hasConstraint(workSpec) && controller.isUnmet(controller.tracker.currentState())) {
                arrayList.add(obj);
            }
        }
        if (!arrayList.isEmpty()) {
            // The names of all blocking controllers go into one debug line; nothing is logged when
            // none of them block.
            Logger.get().debug(WorkTags.TAG, "Work " + workSpec.id + " constrained by " + CollectionText.join(arrayList, null, null, null, ControllerNames.INSTANCE, 31));
        }
        // An empty list means every constraint that applies is met, so the work may run.
        return arrayList.isEmpty();
    }

    /**
     * Returns a read-only view backed by the live set, not a copy; the lock covers only creating
     * the view, and iteration happens outside it.
     */
    public Set snapshot() {
        Set copyOf;
        synchronized (((HashSet) this.target)) {
            copyOf = Collections.unmodifiableSet((HashSet) this.target);
        }
        return copyOf;
    }

    /**
     * Both references are cleared so pooled pairs hold no stale objects; the method is
     * synchronized because ArrayDeque is not thread-safe.
     */
    public synchronized void release(PooledPair pair) {
        pair.first = null;
        pair.second = null;
        ((ArrayDeque) this.target).offer(pair);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        NavigationBarView.OnItemSelectedListener listener = (NavigationBarView.OnItemSelectedListener) this.target;
        if (listener != null) {
            TokenListener tokenListener = (TokenListener) listener;
            MainActivity mainActivity = tokenListener.activity;
            int itemId = menuItem.getItemId();
            int page;
            // Each of the four known ids maps to a pager page 0 to 3; any other id falls back to
            // page 0.
            if (itemId == R.id.nav_today) {
                page = 0;
            } else if (itemId == R.id.nav_read) {
                page = 1;
            } else if (itemId == R.id.nav_teachings) {
                page = 2;
            } else if (itemId == R.id.nav_pray) {
                page = 3;
            } else {
                page = 0;
            }
            ViewPager2 viewPager2 = mainActivity.viewPager;
            if (viewPager2 != null) {
                viewPager2.setCurrentItem(page, false);
            }
        }
        // Returns false whatever the id, including when no listener is set.
        return false;
    }

    /**
     * Keeps one net change per child key. 2 after 1 becomes 4 with the earlier node as old node. 1
     * after 2 cancels both. 1 after 4 becomes 1 with the original old node. 4 after 2 stays 2 with
     * the new node. 4 after 4 keeps the first old node and the latest node. Any other pair throws.
     */
    public void applyChange(Change change) {
        HashMap hashMap = (HashMap) this.target;
        int type = change.type;
        Node node = change.node;
        ChildKey childKey = change.childKey;
        // Only types 1, 2 and 4 are accepted, and never the priority key; both checks run before
        // the map is read.
        Assert.checkWithMessage("Only child changes supported for tracking", type == 2 || type == 4 || type == 1);
        Assert.check(!childKey.equals(ChildKey.PRIORITY_KEY));
        // The first change for a key is stored as it is; later changes for that key are merged
        // with it below.
        if (!hashMap.containsKey(childKey)) {
            hashMap.put(childKey, change);
            return;
        }
        Change previous = (Change) hashMap.get(childKey);
        int previousType = previous.type;
        // The old node of the stored change is carried forward, so a run of changes still reports
        // the value from before the first of them.
        Node oldNode = previous.oldNode;
        if (type == 2 && previousType == 1) {
            Node previousNode = previous.node;
            hashMap.put(childKey, new Change(4, node, childKey, previousNode));
        } else if (type == 1 && previousType == 2) {
            hashMap.remove(childKey);
        } else if (type == 1 && previousType == 4) {
            hashMap.put(childKey, new Change(1, oldNode, childKey, null));
        } else if (type == 4 && previousType == 2) {
            hashMap.put(childKey, new Change(2, node, childKey, null));
        } else if (type != 4 || previousType != 4) {
            throw new IllegalStateException("Illegal combination of changes: " + change + " occurred after " + previous);
        } else {
            hashMap.put(childKey, new Change(4, node, childKey, oldNode));
        }
    }

    @Override
    public void onDismiss(View targetView) {
        switch (this.kind) {
            // The tip points at the verse in adapter position 1. If that holder is absent,
            // requireNonNull throws and the tip is skipped, like any other failure here.
            case 19: {
                BookViewer bookViewer = (BookViewer) this.target;
                try {
                    RecyclerView.ViewHolder holder = bookViewer.verseList.findViewHolderForPosition(1);
                    Objects.requireNonNull(holder);
                    View view = holder.itemView;
                    Typeface typeface = Typeface.SANS_SERIF;
                    Typeface typeface2 = Typeface.SERIF;
                    // The new tip reports its own dismissal to a CompletionHandler of kind 16 that
                    // holds the viewer.
                    CompletionHandler handler = new CompletionHandler(bookViewer, 16);
                    GuideView.Builder showcaseView = new GuideView.Builder(bookViewer).setTargetView(view);
                    // The tip is dismissed by a touch outside it and is drawn with an arrow
                    // pointer, centred.
                    showcaseView.setDismissType(DismissType.outside);
                    showcaseView.setPointerType(PointerType.arrow);
                    showcaseView.setGravity(Gravity.center);
                    float density = bookViewer.getResources().getDisplayMetrics().density;
                    showcaseView.setTitle("More Options");
                    showcaseView.setContentText("Long press any verse for more options.....");
                    if (typeface2 != null) {
                        showcaseView.setTitleTypeFace(typeface2);
                    }
                    if (typeface != null) {
                        showcaseView.setContentTypeFace(typeface);
                    }
                    showcaseView.setGuideListener(handler);
                    showcaseView.build().show();
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                // Every kind other than 19 needs a BibleReading target.
                BibleReading bibleReading = (BibleReading) this.target;
                try {
                    // A missing animation or icon is ignored, so dismissing never fails.
                    Animation loadAnimation = AnimationUtils.loadAnimation(bibleReading, R.anim.menu_icon_rotate);
                    bibleReading.menuIcon.startAnimation(loadAnimation);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        AuthStateHandler authStateHandler = (AuthStateHandler) this.target;
        // A duration of 0 is Toast.LENGTH_SHORT. The screen finishes right after the toast is
        // queued.
        Toast.makeText(authStateHandler.profile, "Signed out successfully", 0).show();
        authStateHandler.profile.finish();
    }

    /**
     * Called by the UriLoader that kind 6 creates with this same instance as its factory, so a
     * kind 6 instance needs a ContentResolver as its target.
     */
    @Override
    public DataFetcher build(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver) this.target, uri);
    }

    @Override
    public short getUInt8() throws EndOfStreamException {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        if (byteBuffer.remaining() >= 1) {
            // Masking turns the signed byte into 0 to 255; e.g. byte -1 gives 255.
            return (short) (byteBuffer.get() & 255);
        }
        // Throws instead of returning -1, so getUInt16 never combines a partial read.
        throw new EndOfStreamException();
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory verseItem) {
        switch (this.kind) {
            case 5:
                // The ResourceLoader gets the target Resources and the Uri to InputStream loader
                // that the multi factory supplies.
                return new ResourceLoader((Resources) this.target, verseItem.build(Uri.class, InputStream.class));
            case 6:
                // This adapter receives the factory itself, not target.
                return new UriLoader(this);
            default:
                // Every kind other than 5 and 6 needs a ModelCache target, such as the one the int
                // constructor makes for kind 7.
                return new CachedLoader((ModelCache) this.target);
        }
    }

    /**
     * Nothing is held that needs releasing when the factory is torn down.
     */
    @Override
    public void teardown() {
    }

    /**
     * Appends each key and value as an immutable entry to the target list, in the order visited;
     * the accumulator is ignored and null is returned.
     */
    @Override
    public Object visit(FieldKey key, Object value, Object accumulator) {
        ((ArrayList) this.target).add(new AbstractMap.SimpleImmutableEntry(key, value));
        return null;
    }

    @Override
    public long skip(long count) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // Clamped to what remains, so the int cast cannot overflow; e.g. 10 remaining and count 50
        // advances 10 and returns 10.
        int min = (int) Math.min(byteBuffer.remaining(), count);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return min;
    }

    @Override
    public int read(int length, byte[] buffer) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        int min = Math.min(length, byteBuffer.remaining());
        // -1 marks end of data, as in InputStream.read; a requested length of 0 also returns -1.
        if (min == 0) {
            return -1;
        }
        // The copy starts at index 0 of the passed array and moves the buffer position forward by
        // the same count.
        byteBuffer.get(buffer, 0, min);
        return min;
    }

    @Override
    public Object then(Task task) {
        // getResult throws if the task failed, so a failed token fetch fails this continuation.
        TokenResult result = (TokenResult) task.getResult();
        // Uses the auth instance of the user's own app by name, not the default app.
        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(((UserImpl) ((SignedInUser) this.target)).appName));
        String token = result.token;
        Preconditions.checkNotNull(token);
        Preconditions.checkNotEmpty(token);
        return auth.signInWithCustomToken(token);
    }

    @Override
    public void zza(ImageView.ScaleType scaleType) {
        zzbkw delegate = ((NativeAdView) this.target).b;
        // A null delegate or scale type is ignored; remote failures are only logged.
        if (delegate != null && scaleType != null) {
            try {
                delegate.zzdB(new ValueWrapper(scaleType));
                return;
            } catch (RemoteException e2) {
                AdLog.log("Unable to call setMediaViewImageScaleType on delegate", e2);
                return;
            }
        }
    }

    /**
     * The caller must pass a target of the type that the methods it will call cast to.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 3, 4, 7 and 9 get their own containers; every other kind gets an empty HashSet, which
     * snapshot and VersionSet.describe expect.
     */
    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                // Kind 3 is the container that addMigrations fills.
                this.target = new LinkedHashMap();
                return;
            case 4:
                // Kind 4 is the per-key map that applyChange merges into.
                this.target = new HashMap();
                return;
            case 7:
                // Kind 7 provides the cache for the default branch of build.
                this.target = new ModelCache(5);
                return;
            case 9: {
                // The pool starts empty and is filled only by release.
                this.target = new ArrayDeque(0);
                return;
            }
            default:
                this.target = new HashSet();
                return;
        }
    }

    /**
     * Completes the target source with the token; onError fails the same source with an Exception
     * that carries the message.
     */
    @Override
    public void onSuccess(String token) {
        ((TaskCompletionSource) this.target).setResult(token);
    }

    /**
     * Fixes kind 15 and builds the controller list that isConstrained reads.
     */
    public MultiCallback(Trackers trackers) {
        this.kind = 15;
        NullChecks.checkParameter(trackers, "trackers");
        ConstraintTracker networkTracker;
        // One network tracker feeds four controllers. List order sets the order of names in the
        // constraint log.
        this.target = Lists.of(new ConstraintController[]{new StateController((ConstraintTracker) trackers.chargingTracker, 0), new StateController((BroadcastReceiverConstraintTracker) trackers.batteryTracker), new StateController((ConstraintTracker) trackers.storageTracker, 4), new StateController(networkTracker = (ConstraintTracker) trackers.networkTracker, 2), new StateController(networkTracker, 3), new NetworkStateController(networkTracker), new NetworkTypeController(networkTracker)});
    }

    public MultiCallback(Context context, Uri uri) {
        this.kind = 10;
        // Null when no provider matches the uri; query and close both allow for that.
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public MultiCallback(ByteBuffer byteBuffer) {
        this.kind = 8;
        this.target = byteBuffer;
        // The order is set on the passed buffer itself, so it stays in effect for every holder of
        // that buffer.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged; the RuntimeException
        // return type lets callers write throw for flow analysis.
        throw (T) thrown;
    }
}
