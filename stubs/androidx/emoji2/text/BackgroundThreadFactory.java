// Stand-in for the named ThreadFactory of emoji2's background executor (emoji2 is not in this build),
// which app.data.ResourceLoader gives its one-thread pool.
package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
    public final String name;

    public BackgroundThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
