package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/*
        tasking class.

            runs work either on the main thread or on a newly started thread.
 */
public final class Tasks {
    /**
     * Posting to a main-looper Handler always queues the runnable, even on the main thread, so it
     * never runs inline.
     */
    private static final Executor MAIN_EXECUTOR = new Tasks.MainThreadExecutor();

        private static final class MainThreadExecutor implements Executor {
            private final Handler handler = new Handler(Looper.getMainLooper());

            public final void execute(Runnable command) {
                this.handler.post(command);
            }
        }

    /**
     * Each call starts a new, unpooled thread.
     */
    public static void startThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    public static void postToMainThread(Runnable runnable) {
        MAIN_EXECUTOR.execute(runnable);
    }
}
