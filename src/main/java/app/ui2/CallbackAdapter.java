/*
 * One class stands in for many small callbacks: the kind set at construction picks the branch that
 * each switching method runs, and target holds the object that branch casts and works on. onResult
 * fills or clears a holder's AtomicReference from a ValueProvider. call runs one storage job:
 * build a dropped-events report, purge old events, clear drop counts and stamp the upload time, or
 * reschedule pending transports. onApplyWindowInsets fits a screen to the system bars and sets its
 * status bar icon appearance from the saved night flag. attachCompleter, startMainActivity and
 * onDeferred ignore kind and only need a target of the right type.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.dalvitra.bibles.newstyle.MainActivity;
import com.dalvitra.bibles.newstyle.SplashActivity;
import com.dalvitra.bibles.calmevik.BibleReading;

import components.InstanceFactory;
import deferred.ProviderHandler;
import deferred.ValueProvider;
import executors.ExecutorKind;
import guard.Callback;
import handlers.CompletionHandler;
import health.ClientReport;
import health.DropReason;
import holders.NullableRefHolder;
import holders.ProviderRefHolder;
import jobs.DeferredJob;
import jobs.JobBase;
import provided.ProvidedComponent;
import queries.QueryStep;
import registry.ComponentLookup;
import reports.DroppedEventsReader;
import reports.ReportBuilder;
import storage.EventDatabase;
import storage.EventStore;
import storage.MetricsStore;
import systembars.SystemBarsController;
import transport.TransportContext;
import uploads.Uploader;
import uploads.WorkInitializer;
import insets.Api26WindowInsets;
import insets.LegacyWindowInsets;
import insets.WindowInsetsControllerApi30;
import insets.SoftwareKeyboardController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackAdapter implements OnApplyWindowInsetsListener, Callback, InstanceFactory, ProviderHandler, CallbackToFutureAdapter.Resolver {

    /**
     * Picks the branch in onResult, call and onApplyWindowInsets; each branch casts target to the
     * type it expects, so a mismatched kind and target fail with ClassCastException at that cast.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(ValueProvider task) {
        switch (kind) {

            case 10: {
                // Kind 10 allows only a null value: a non-null one throws ClassCastException
                // before the reference is touched, otherwise the holder's reference is cleared.
                AtomicReference ref = (AtomicReference) ((NullableRefHolder) this.target).ref;
                if (task.get() != null) {
                    throw new ClassCastException();
                }
                ref.set(null);
                break;
            }

            // Kind 11 never returns normally: a null value fails at getClass with
            // NullPointerException, and any other value fails with ClassCastException.
            case 11:
                task.get().getClass();
                throw new ClassCastException();

            default:
                // Any other kind stores the provided value in the holder's reference, and the cast
                // fails if the value is not a ProvidedComponent.
                AtomicReference<ProvidedComponent> ref = (AtomicReference<ProvidedComponent>) ((ProviderRefHolder) this.target).ref;
                ref.set(
                        (ProvidedComponent) task.get()
                );
                break;
        }
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The future completes through the handler registered on the job; the returned string only
        // labels the future in its toString output.
        JobBase job = (DeferredJob) target;
        job.invokeOnCompletion(false,true,new CompletionHandler(3,completer,job));
        return "Deferred.asListenableFuture";
    }

    /**
     * Requires target to be a SplashActivity. NEW_TASK with CLEAR_TOP brings up MainActivity and
     * closes activities above an existing instance, and finish() removes the splash so Back does
     * not return to it.
     */
    public void startMainActivity() {
        SplashActivity splashActivity = (SplashActivity) target;
        Intent intent = new Intent(
                splashActivity,
                MainActivity.class
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }

    @Override
    public Object onDeferred(ComponentLookup continuation) {
        return target;
    }

    @Override
    public Object call() {
        switch (kind) {

            case 5: {
                // Kind 5 reads every row of log_event_dropped into a ClientReport inside a
                // transaction; the reader receives the store, an empty map and a builder with an
                // empty source list and empty namespace.
                EventDatabase eventDb = (EventDatabase) (MetricsStore) target;
                ReportBuilder builder = new ReportBuilder();
                builder.timeWindow = null;
                builder.sourceMetrics = new ArrayList<>();
                builder.storageMetrics = null;
                builder.appNamespace = "";
                Map map = new HashMap<>();
                SQLiteDatabase database = eventDb.getDatabase();
                database.beginTransaction();
                ClientReport report;
                try {
                    String query = "SELECT log_source, reason, events_dropped_count FROM log_event_dropped";
                    Cursor cursor = database.rawQuery(query,new String[0]);
                    DroppedEventsReader reader = new DroppedEventsReader(eventDb, map, builder, 4);
                    report = (ClientReport) EventDatabase.readCursor(cursor, reader);
                    // Only reached when reading succeeded; otherwise endTransaction in finally
                    // rolls the transaction back and the exception propagates.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return report;
            }

            case 6: {
                int deletedCount;
                EventDatabase store = (EventDatabase) (EventStore) target;

                // Kind 6 purges rows older than the clean-up age. Example: a clock reading of
                // 1,000,000 ms with cleanUpAgeMs 600,000 gives cutoff 400,000, so an event stamped
                // 399,999 is removed and one stamped 400,000 stays.
                long cutoff = store.clock.getTime() - store.config.cleanUpAgeMs;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    String cutoffText = String.valueOf(cutoff);
                    int argCount = 1;
                    String[] selectionArgs = new String[argCount];
                    selectionArgs[0] = cutoffText;
                    String rawQuery = "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name";
                    Cursor cursor = database.rawQuery(rawQuery,selectionArgs);
                    try {
                        // Each transport's old events are counted and recorded as MESSAGE_TOO_OLD
                        // drops before they are deleted, so the drop figures include them.
                        while (cursor.moveToNext()) {
                            int droppedCount = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            store.recordDroppedEvents(droppedCount, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    // Reuses the same argument array, and the count and the delete run in one
                    // transaction, so the rows deleted are the rows just counted; the count is
                    // returned boxed.
                    deletedCount = database.delete("events", "timestamp_ms < ?", selectionArgs);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return deletedCount;
            }

            case 7: {

                // Kind 7 uses the Uploader's metrics store, which must be an EventDatabase.
                EventDatabase store = (EventDatabase) ((Uploader) target).metricsStore;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();

                try {
                    SQLiteStatement compiledStatement = database.compileStatement("DELETE FROM log_event_dropped");

                    compiledStatement.execute();

                    // Clearing the drop counts and stamping the upload time share one transaction,
                    // so either both take effect or neither does.
                    String updateSql = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime();

                    SQLiteStatement compiledStatement2 = database.compileStatement(updateSql);

                    compiledStatement2.execute();


                    database.setTransactionSuccessful();

                } finally {

                    database.endTransaction();

                }
                return null;
            }

            // Any other kind treats target as a WorkInitializer and takes the contexts from its
            // store's inTransaction call.
            default:
                // Every TransportContext returned by the query is scheduled with attempt count 1.
                for (TransportContext transportContext : (Iterable<TransportContext>) ((EventDatabase)((WorkInitializer)this.target).store).inTransaction(new QueryStep(22))) {
                    ((WorkInitializer)this.target).scheduler.schedule(transportContext, 1, false);
                }
                return null;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

        switch (kind) {

            case 2: {
                // Kind 2 (TeachingsFragment) moves v below the status bar plus 5 px; a status bar
                // top of 63 px gives a topMargin of 68.
                TeachingsFragment fragment = (TeachingsFragment) target;
                int topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.topMargin = topInset + 5;
                v.setLayoutParams(params);
                // A missing IS_NIGHT counts as day.
                boolean night = fragment.requireContext()
                        .getSharedPreferences("day_night", Context.MODE_PRIVATE)
                        .getBoolean("IS_NIGHT", false);
                Window window = fragment.requireActivity().getWindow();
                SoftwareKeyboardController helper = new SoftwareKeyboardController(fragment.requireActivity().getWindow().getDecorView());
                int sdk = Build.VERSION.SDK_INT;
                SystemBarsController bars;
                // API 30 and up use the window's insets controller, while 26 to 29 and older
                // versions get their own helpers; each one is given the decor view's keyboard
                // helper.
                if (sdk >= 30) {
                    WindowInsetsControllerApi30 controller =
                            new WindowInsetsControllerApi30(window.getInsetsController(), helper);
                    bars = controller;
                    controller.window = window;
                } else {
                    bars = sdk >= 26 ? new Api26WindowInsets(window, helper) : new LegacyWindowInsets(window, helper);
                }
                // Light appearance outside night mode asks for dark status bar icons on a light
                // bar.
                bars.setAppearanceLightStatusBars(!night);

                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }

            case 3: {
                BibleReading activity = (BibleReading) target;
                // Kind 3 (BibleReading) combines the system bars and the display cutout into one
                // inset per side.
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                boolean nightMode = activity.getSharedPreferences("day_night", Context.MODE_PRIVATE)
                        .getBoolean("IS_NIGHT", false);
                Window window = activity.getWindow();
                SoftwareKeyboardController helper = new SoftwareKeyboardController(activity.getWindow().getDecorView());
                int sdk = Build.VERSION.SDK_INT;
                SystemBarsController bars;
                if (sdk >= 30) {
                    WindowInsetsControllerApi30 controller =
                            new WindowInsetsControllerApi30(window.getInsetsController(), helper);
                    bars = controller;
                    controller.window = window;
                } else {
                    bars = sdk >= 26 ? new Api26WindowInsets(window, helper) : new LegacyWindowInsets(window, helper);
                }
                bars.setAppearanceLightStatusBars(!nightMode);

                // Apply margins to the root layout
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.rootLayout.getLayoutParams();
                // The params object is changed in place, so requestLayout is needed for the new
                // margins to take effect.
                params.setMargins(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
                activity.rootLayout.requestLayout();

                // CONSUMED stops the insets from reaching child views, since the root margins
                // already account for them.
                return WindowInsetsCompat.CONSUMED;
            }

            default: {
                // The default kind serves the other MainActivity, where v itself is padded instead
                // of being given margins.
                com.dalvitra.bibles.calmevik.MainActivity activity =
                        (com.dalvitra.bibles.calmevik.MainActivity) target;
                // Apply insets as padding to the view
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

                v.setPadding(systemInsets.left,systemInsets.top ,systemInsets.right ,systemInsets.bottom );
                boolean nightMode = activity.getSharedPreferences("day_night", Context.MODE_PRIVATE)
                        .getBoolean("IS_NIGHT", false);
                Window window = activity.getWindow();
                SoftwareKeyboardController helper = new SoftwareKeyboardController(activity.getWindow().getDecorView());
                int sdk = Build.VERSION.SDK_INT;
                SystemBarsController bars;
                if (sdk >= 30) {
                    WindowInsetsControllerApi30 controller =
                            new WindowInsetsControllerApi30(window.getInsetsController(), helper);
                    bars = controller;
                    controller.window = window;
                } else {
                    bars = sdk >= 26 ? new Api26WindowInsets(window, helper) : new LegacyWindowInsets(window, helper);
                }
                bars.setAppearanceLightStatusBars(!nightMode);

                // Consumed for the same reason as kind 3.
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }

    /**
     * Always uses kind 11 and keeps the executor as target, so onResult on this instance takes the
     * kind-11 branch.
     */
    public CallbackAdapter(ExecutorService executor, ExecutorKind executorKind) {
        kind = 11;
        target = executor;
    }
}
