// Stand-in for an internal of Firebase datatransport (SQLiteEventStore), used by CallbackAdapter,
// DelayedTask and DroppedEventsReader.
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import guard.Callback;
import guard.SyncGuard;
import health.DropReason;
import queries.QueryStep;
import reports.DroppedEventsReader;

public abstract class EventDatabase implements EventStore, MetricsStore, SyncGuard {
    public Clock clock;
    public Config config;

    public interface Clock {
        long getTime();
    }

    public static class Config {
        public long cleanUpAgeMs;
    }

    public abstract SQLiteDatabase getDatabase();

    public abstract void recordDroppedEvents(int count, DropReason reason, String transportName);

    public abstract Object inTransaction(QueryStep step);

    @Override
    public abstract Object runGuarded(Callback callback);

    public static Object readCursor(Cursor cursor, DroppedEventsReader reader) {
        try {
            // Never calls the reader and returns null, unlike datatransport, which returns the
            // reader's result.
            return null;
        } finally {
            cursor.close();
        }
    }
}
