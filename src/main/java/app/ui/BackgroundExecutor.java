/*
 * Shares one single-thread executor across the process, so submitted tasks run one at a time in
 * the order they were submitted.
 */
package app.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundExecutor {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
