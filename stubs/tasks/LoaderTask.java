// Stand-in: internal of emoji2 (the font metadata load task) named by a merged class
package tasks;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoaderTask implements Runnable {
    public final Object loader;
    public final Object callback;
    public final ThreadPoolExecutor executor;
    public final int kind;

    public LoaderTask(Object loader, Object callback, ThreadPoolExecutor executor, int kind) {
        this.loader = loader;
        this.callback = callback;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
