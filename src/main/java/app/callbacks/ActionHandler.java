/*
 * Callback adapter that holds one target object and an integer kind, and serves as whichever
 * listener or factory the caller registers it as. Each interface method casts target to the type
 * it expects, and the switching methods use kind to pick a branch. A target that does not match
 * the method and kind fails only with a ClassCastException when the callback runs. The handlers
 * cover IME content commits, window insets for each screen, task completion and success, and
 * touch-driven thumb dragging. It also builds a HeartbeatTracker from a dependency container,
 * POSTs a gzipped JSON batch over HTTP, and turns a registration bundle into a token or an
 * IOException. The two final fields are its only state, but onTouch changes the DragState it is
 * given on every event it handles.
 */
package app.callbacks;

import backend.TransportRequest;

import insets.Api26WindowInsets;
import viewcompat.ContentInfoBuilder;
import viewcompat.ContentInfoBuilderImpl;
import viewcompat.ImeContentSender;
import androidx.core.view.WindowInsetsCompat;
import insets.LegacyWindowInsets;
import androidx.core.view.OnApplyWindowInsetsListener;
import insets.WindowInsetsControllerApi30;

import systembars.SystemBarsController;

import encoding.DataEncoder;

import ime.InputContentInfo;

import content.InputContentSource;

import messaging.TopicsSubscriber;
import messaging.ServiceIntentHandler;
import messaging.TaskCompletionHolder;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import fragmentstate.CancellableOperation;

import cct.TransportResponse;
import cct.TransportSettings;

import cct.LogResponse;
import cct.BatchedLogRequest;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bibles.About;
import com.dalvitra.bibles.BibleNames;
import com.dalvitra.bibles.BookMarkList;
import com.dalvitra.bibles.CreateAccountActivity;
import com.dalvitra.bibles.DiscipleshipList;
import com.dalvitra.bibles.DiscipleshipViewer;
import com.dalvitra.bibles.Highlights;
import com.dalvitra.bibles.LoginActivity;
import com.dalvitra.bibles.NotesList;
import com.dalvitra.bibles.ShortTopicalBible;
import com.dalvitra.bibles.TopicalBibleViewer;
import com.dalvitra.bibles.UserProfile;
import com.dalvitra.bibles.VerseOfTheDay;
import com.dalvitra.bibles.newstyle.BibleSelectorActivity;

import logging.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import appcore.AppInstance;

import json.JsonConfig;
import json.JsonEncoder;

import viewcompat.ContentReceiver;

import registry.ComponentFactory;
import registry.QualifiedKey;

import contentapi.ContentInfoBuilderApi31;

import components.DependencyContainer;

import androidx.core.graphics.Insets;

import insets.SoftwareKeyboardController;

import credentials.Callback;

import agents.AgentPublisher;

import errors.TransportException;

import drag.DragState;

import androidx.core.os.CancellationSignal;

import heartbeat.HeartbeatSink;
import heartbeat.HeartbeatTracker;

public final class ActionHandler implements ComponentFactory, OnSuccessListener, Continuation, OnCompleteListener, CancellationSignal.OnCancelListener, OnApplyWindowInsetsListener {
    /**
     * Selects the branch in onApplyWindowInsets, onComplete and onSuccess; the other methods
     * ignore it and rely only on the type of target.
     */
    public final int kind;
    /**
     * Its runtime type must match the method being called: a ContentReceiver, an activity, a
     * CancellableOperation, an Intent, a TaskCompletionHolder, a ScheduledFuture, a Callback,
     * FirebaseMessaging, a DragState, a QualifiedKey or TransportSettings.
     */
    public final Object target;

    /**
     * Neither argument is checked here, so a wrong pairing of target and kind shows up only later,
     * inside the callback.
     */
    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns true only when the receiver consumes all of the content, and false when the
     * permission request fails or some content is left over.
     */
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        ContentReceiver contentReceiver = (ContentReceiver) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and above with bit 1 of flags set, the read permission is requested first; if
        // that throws, the content is never handed to the receiver.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentSource) inputContentInfo.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The platform object under the wrapper travels in the extras, so receivers can reach
            // the original input content info through the extra key below.
            Parcelable parcelable = (Parcelable) ((InputContentSource) inputContentInfo.impl).unwrap();
            // A caller's Bundle is copied rather than changed in place, so the extra added here
            // does not leak back to the caller.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentSource inputContentSource = (InputContentSource) inputContentInfo.impl;
        // Wraps the single content URI in a one-item ClipData that carries the source's
        // description.
        ClipData clipData = new ClipData(inputContentSource.getDescription(), new ClipData.Item(inputContentSource.getContentUri()));
        ContentInfoBuilder contentInfoBuilder;
        // API 31 and above use the platform-backed builder, and older versions fill the compat
        // builder's fields directly; both get the same clip and the same source value of 2.
        if (sdkInt >= 31) {
            contentInfoBuilder = new ContentInfoBuilderApi31(clipData, 2);
        } else {
            ContentInfoBuilderImpl contentInfoBuilderImpl = new ContentInfoBuilderImpl();
            contentInfoBuilder = contentInfoBuilderImpl;
            contentInfoBuilderImpl.clip = clipData;
            contentInfoBuilderImpl.source = 2;
        }
        // The extras may still be null here when the flag bit was clear and the caller passed no
        // Bundle.
        contentInfoBuilder.setLinkUri(inputContentSource.getLinkUri());
        contentInfoBuilder.setExtras(bundle);
        // performReceiveContent returns whatever part the receiver did not take, so a null result
        // means everything was consumed.
        return ImeContentSender.performReceiveContent(contentReceiver, contentInfoBuilder.build()) == null;
    }

    // Pads the screen's root layout by the system insets and matches the status bar icons to the night setting.
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Kinds 15 to 27 each name one screen and its root view id, and every other kind falls to
        // the default branch, which assumes a BibleSelectorActivity; all branches run the same
        // steps.
        switch (this.kind) {
            case 15: {
                About about = (About) this.target;
                // The insets come from the type mask 135, and their four edges become the root
                // view's margins below.
                Insets insets = windowInsetsCompat.getInsets(135);
                // IS_NIGHT defaults to false when unset, so light status-bar appearance is
                // requested unless night mode has been stored.
                boolean isNight = about.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = about.getWindow();
                View decorView = about.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                // The bar controller is chosen by API level: the platform insets controller on 30
                // and above, one implementation for 26 to 29, and a legacy one below 26.
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    // The API 30 controller is also given the Window, in addition to the platform
                    // controller it was built with.
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                // Light status-bar appearance is requested exactly when IS_NIGHT is false.
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) about.findViewById(2131230791).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                // Changing the margins on the existing LayoutParams object does not relayout by
                // itself, so a layout pass is requested.
                about.findViewById(2131230791).requestLayout();
                // Returning CONSUMED means the insets are not passed on to child views; the margin
                // just set is the only adjustment made for them.
                return WindowInsetsCompat.CONSUMED;
            }
            // Same steps as kind 15, applied to the BibleNames screen and its own root view id.
            case 16: {
                BibleNames bibleNames = (BibleNames) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = bibleNames.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = bibleNames.getWindow();
                View decorView = bibleNames.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) bibleNames.findViewById(2131230916).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                bibleNames.findViewById(2131230916).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            // Same steps again, this time for the bookmark list screen.
            case 17: {
                BookMarkList bookMarkList = (BookMarkList) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = bookMarkList.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = bookMarkList.getWindow();
                View decorView = bookMarkList.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) bookMarkList.findViewById(2131230924).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                bookMarkList.findViewById(2131230924).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 18: {
                CreateAccountActivity createAccountActivity = (CreateAccountActivity) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = createAccountActivity.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = createAccountActivity.getWindow();
                View decorView = createAccountActivity.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) createAccountActivity.findViewById(2131231055).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                createAccountActivity.findViewById(2131231055).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 19: {
                DiscipleshipList discipleshipList = (DiscipleshipList) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = discipleshipList.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = discipleshipList.getWindow();
                View decorView = discipleshipList.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) discipleshipList.findViewById(2131231100).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                discipleshipList.findViewById(2131231100).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            // The viewer screen uses a different root view id from the list screen in kind 19.
            case 20: {
                DiscipleshipViewer discipleshipViewer = (DiscipleshipViewer) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = discipleshipViewer.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = discipleshipViewer.getWindow();
                View decorView = discipleshipViewer.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) discipleshipViewer.findViewById(2131231103).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                discipleshipViewer.findViewById(2131231103).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 21: {
                Highlights highlights = (Highlights) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = highlights.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = highlights.getWindow();
                View decorView = highlights.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) highlights.findViewById(2131231199).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                highlights.findViewById(2131231199).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 22: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = loginActivity.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = loginActivity.getWindow();
                View decorView = loginActivity.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                // Unlike every other branch, the margins below add 35 px to the left and right
                // insets; for example, a left inset of 0 and a right inset of 24 give margins of
                // 35 and 59.
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) loginActivity.findViewById(2131231575).getLayoutParams()).setMargins(insets.left + 35, insets.top, insets.right + 35, insets.bottom);
                loginActivity.findViewById(2131231575).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 23: {
                NotesList notesList = (NotesList) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = notesList.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = notesList.getWindow();
                View decorView = notesList.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) notesList.findViewById(2131231457).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                notesList.findViewById(2131231457).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 24: {
                ShortTopicalBible shortTopicalBible = (ShortTopicalBible) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = shortTopicalBible.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = shortTopicalBible.getWindow();
                View decorView = shortTopicalBible.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) shortTopicalBible.findViewById(2131231637).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                shortTopicalBible.findViewById(2131231637).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 25: {
                TopicalBibleViewer topicalBibleViewer = (TopicalBibleViewer) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = topicalBibleViewer.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = topicalBibleViewer.getWindow();
                View decorView = topicalBibleViewer.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) topicalBibleViewer.findViewById(2131231868).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                topicalBibleViewer.findViewById(2131231868).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 26: {
                UserProfile userProfile = (UserProfile) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = userProfile.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = userProfile.getWindow();
                View decorView = userProfile.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) userProfile.findViewById(2131231316).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                userProfile.findViewById(2131231316).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            case 27: {
                VerseOfTheDay verseOfTheDay = (VerseOfTheDay) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = verseOfTheDay.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = verseOfTheDay.getWindow();
                View decorView = verseOfTheDay.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) verseOfTheDay.findViewById(2131231900).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                verseOfTheDay.findViewById(2131231900).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
            // Reached for every kind outside 15 to 27, so such a handler must be built with a
            // BibleSelectorActivity as target.
            default: {
                BibleSelectorActivity bibleSelectorActivity = (BibleSelectorActivity) this.target;
                Insets insets = windowInsetsCompat.getInsets(135);
                boolean isNight = bibleSelectorActivity.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false);
                Window window = bibleSelectorActivity.getWindow();
                View decorView = bibleSelectorActivity.getWindow().getDecorView();
                SoftwareKeyboardController viewWindowHelper = new SoftwareKeyboardController(decorView);
                int sdkInt = Build.VERSION.SDK_INT;
                SystemBarsController controller;
                if (sdkInt >= 30) {
                    WindowInsetsControllerApi30 api30Controller = new WindowInsetsControllerApi30(window.getInsetsController(), viewWindowHelper);
                    controller = api30Controller;
                    api30Controller.window = window;
                } else {
                    controller = sdkInt >= 26 ? new Api26WindowInsets(window, viewWindowHelper) : new LegacyWindowInsets(window, viewWindowHelper);
                }
                controller.setAppearanceLightStatusBars(!isNight);
                ((ViewGroup.MarginLayoutParams) bibleSelectorActivity.findViewById(2131230869).getLayoutParams()).setMargins(insets.left, insets.top, insets.right, insets.bottom);
                bibleSelectorActivity.findViewById(2131230869).requestLayout();
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }

    /**
     * Ignores kind and forwards the cancellation directly to the operation held in target.
     */
    @Override
    public final void onCancel() {
        ((CancellableOperation) this.target).cancel();
    }

    @Override
    public final void onComplete(Task task) {
        // The task's outcome is never read, so each branch runs whether the task succeeded, failed
        // or was cancelled.
        switch (this.kind) {
            case 9:
                // Kind 9 marks the stored service Intent as complete once the task finishes.
                ServiceIntentHandler.completeIntent((Intent) this.target);
                return;
            case 10:
                ((TaskCompletionHolder) this.target).source.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // Kinds 3 to 6 pass the result unchanged to the callback in target. Every other kind
        // treats target as the messaging instance and the result as a TopicsSubscriber.
        switch (this.kind) {
            case 3: {
                Callback callback = (Callback) this.target;
                callback.invoke(obj);
                return;
            }
            case 4: {
                Callback callback = (Callback) this.target;
                callback.invoke(obj);
                return;
            }
            case 5: {
                Callback callback = (Callback) this.target;
                callback.invoke(obj);
                return;
            }
            case 6: {
                Callback callback = (Callback) this.target;
                callback.invoke(obj);
                return;
            }
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                TopicsSubscriber registration = (TopicsSubscriber) obj;
                // A sync is considered only when auto-init is enabled and the pending queue has at
                // least one entry.
                if (firebaseMessaging.isAutoInitEnabled() && registration.pending.peek() != null) {
                    boolean syncing;
                    // The syncing flag is read under the registration's own monitor, and its value
                    // is then used outside the lock.
                    synchronized (registration) {
                        syncing = registration.syncing;
                    }
                    if (!syncing) {
                        // A delay of 0 schedules the sync right away; if a sync is already
                        // running, nothing is scheduled.
                        registration.scheduleSync(0L);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The return value is whether a drag is active after this event, so the caller treats the
     * gesture as consumed while the thumb is being dragged.
     */
    public final boolean onTouch(MotionEvent motionEvent) {
        int thumbHeight = ((DragState) this.target).thumbHeight;
        View thumbView = ((DragState) this.target).thumbView;
        View trackView = ((DragState) this.target).trackView;
        // When disabled, the event is ignored before any state is touched, so neither the down
        // position nor lastY is recorded.
        if (!((DragState) this.target).enabled) {
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        Rect bounds = ((DragState) this.target).getBounds();
        int action = motionEvent.getAction();
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel. Up and cancel both end
        // the drag, and any other code only updates lastY.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // During a move, a drag starts only if none is active, the down point lay
                    // inside the track, and the vertical travel exceeds touchSlop; for example,
                    // downY 100, touchSlop 8 and y 109 gives 9 > 8.
                    if (!((DragState) this.target).dragging && ((DragState) this.target).isInside(trackView, ((DragState) this.target).downX, ((DragState) this.target).downY) && Math.abs(y - ((DragState) this.target).downY) > ((DragState) this.target).touchSlop) {
                        // If the down point was on the thumb, the drag anchors at the previous
                        // event's y and the current thumbTop, so the thumb does not jump.
                        // Otherwise the thumb is centred on the finger: y 300, bounds.top 100 and
                        // thumbHeight 40 give a top of 180.
                        if (((DragState) this.target).isInside(thumbView, ((DragState) this.target).downX, ((DragState) this.target).downY)) {
                            ((DragState) this.target).dragStartY = ((DragState) this.target).lastY;
                            ((DragState) this.target).dragStartTop = ((DragState) this.target).thumbTop;
                        } else {
                            ((DragState) this.target).dragStartY = y;
                            ((DragState) this.target).dragStartTop = (int) ((y - bounds.top) - (thumbHeight / 2.0f));
                            ((DragState) this.target).moveThumbTo(((DragState) this.target).dragStartTop);
                        }
                        ((DragState) this.target).setDragging(true);
                    }
                    // While dragging, the thumb follows the finger's offset from the anchor:
                    // dragStartTop 180, dragStartY 300 and y 320 move the top to 200. The int cast
                    // drops any fraction.
                    if (((DragState) this.target).dragging) {
                        ((DragState) this.target).moveThumbTo(((DragState) this.target).dragStartTop + ((int) (y - ((DragState) this.target).dragStartY)));
                    }
                } else if (action == 3) {
                    ((DragState) this.target).setDragging(false);
                }
            } else {
                ((DragState) this.target).setDragging(false);
            }
        } else {
            ((DragState) this.target).downX = x;
            ((DragState) this.target).downY = y;
            // A hidden track (alpha 0) ignores presses, and the down position is still stored for
            // a later move.
            if (trackView.getAlpha() > 0.0f) {
                View container = ((DragState) this.target).container;
                int scrollX = container.getScrollX();
                int scrollY = container.getScrollY();
                // The hit test shifts the track's edges by the container's scroll. Left and top
                // are inclusive and right and bottom exclusive, so a press exactly at getRight()
                // minus scrollX misses.
                if (x >= trackView.getLeft() - scrollX && x < trackView.getRight() - scrollX && y >= trackView.getTop() - scrollY && y < trackView.getBottom() - scrollY) {
                    ((DragState) this.target).dragStartY = y;
                    // A press on the thumb keeps its current top, while a press elsewhere on the
                    // track snaps the thumb's centre to the finger, using the same formula as in
                    // the move case.
                    if (((DragState) this.target).isInside(thumbView, x, y)) {
                        ((DragState) this.target).dragStartTop = ((DragState) this.target).thumbTop;
                    } else {
                        ((DragState) this.target).dragStartTop = (int) ((y - bounds.top) - (thumbHeight / 2.0f));
                        ((DragState) this.target).moveThumbTo(((DragState) this.target).dragStartTop);
                    }
                    ((DragState) this.target).setDragging(true);
                }
            }
        }
        ((DragState) this.target).lastY = y;
        // lastY has just been set for every event handled while enabled, so the next move that
        // starts a drag on the thumb anchors to this event's y.
        return ((DragState) this.target).dragging;
    }

    @Override
    public final Object create(DependencyContainer container) {
        // The key names the Executor to fetch from the container; each call builds a new
        // HeartbeatTracker.
        QualifiedKey executorKey = (QualifiedKey) this.target;
        // Combines the application Context, the app instance's storage key, every registered
        // HeartbeatSink, a provider of AgentPublisher and the qualified Executor.
        return new HeartbeatTracker((Context) container.get(Context.class), ((AppInstance) container.get(AppInstance.class)).getStorageKey(), container.getAll(HeartbeatSink.class), container.getProvider(AgentPublisher.class), (Executor) container.getQualified(executorKey));
    }

    /**
     * The response carries the status code, a redirect URL only for 301, 302 and 307, and the
     * server's requested wait before the next request, which is 0 unless a 200 body was parsed.
     */
    public final TransportResponse send(TransportRequest transportRequest) throws IOException {
        TransportSettings transportSettings = (TransportSettings) this.target;
        URL url = (URL) transportRequest.url;
        String apiKey = (String) transportRequest.apiKey;
        String tag = Logger.tag("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // settings in milliseconds.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(transportSettings.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; a 3xx response goes back to the caller with its
        // Location instead.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Write the event as gzipped JSON; an unreachable host maps to 500, any other write failure to 400.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            // The encoder is built from the JSON config's object encoders, value encoders,
            // fallback encoder and null-skipping flag.
            DataEncoder dataEncoder = transportSettings.dataEncoder;
            BatchedLogRequest transportEvent = (BatchedLogRequest) transportRequest.payload;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            JsonConfig jsonConfig = (JsonConfig) dataEncoder.config;
            JsonEncoder jsonEncoder = new JsonEncoder(writer, jsonConfig.objectEncoders, jsonConfig.valueEncoders, jsonConfig.fallbackEncoder, jsonConfig.ignoreNullValues);
            jsonEncoder.encode(transportEvent);
            // complete() and the flush push every encoded byte into the gzip stream before
            // try-with-resources closes it and the compressed data is finished.
            jsonEncoder.complete();
            jsonEncoder.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logger.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new TransportResponse(500, null, 0L);
        } catch (TransportException | IOException e) {
            Logger.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new TransportResponse(400, null, 0L);
        }
        // The status is read only after the whole body has been written and the output stream
        // closed.
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = Logger.tag("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        Logger.debug(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        Logger.debug(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // For 301, 302 and 307, the Location header becomes the redirect URL in the response.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new TransportResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Any other status apart from 200 is returned as is, without reading a body, and with a
        // wait of 0.
        if (responseCode != 200) {
            return new TransportResponse(responseCode, null, 0L);
        }
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            // Errors while reading or parsing are not caught here and propagate to the caller as
            // IOException.
            long nextRequestWaitMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(responseStream))).nextRequestWaitMillis;
            return new TransportResponse(responseCode, null, nextRequestWaitMillis);
        }
    }

    @Override
    public final Object then(Task task) throws IOException {
        String string;
        // getResult rethrows an IOException that failed the task, so such failures escape before
        // the bundle is inspected.
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (bundle != null) {
            // registration_id is checked first, so a bundle that holds both an id and an error
            // still returns the id.
            string = bundle.getString("registration_id");
            if (string != null) {
            } else {
                // An "unregistered" value is returned as the result instead of a registration id.
                String unregistered = bundle.getString("unregistered");
                if (unregistered != null) {
                    return unregistered;
                }
                String error = bundle.getString("error");
                // The error value "RST" is reported as INSTANCE_ID_RESET, and any other error
                // string becomes the exception message as is.
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                // A bundle with none of the expected keys is logged with a stack trace, then
                // treated like a missing bundle.
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } else {
            // A null result bundle is reported as SERVICE_NOT_AVAILABLE.
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return string;
    }
}
