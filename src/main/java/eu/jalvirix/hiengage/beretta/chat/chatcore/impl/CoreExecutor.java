/*
 * Routes work either to the main thread or to a background pool through static methods backed by a
 * singleton that is created on first use. execute posts to a Handler on the main looper,
 * optionally with a delay, and executeAsync hands the task to a cached thread pool. Services use
 * executeAsync for blocking work and then execute to deliver the results on the main thread.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CoreExecutor {
    private static final String TAG = CoreExecutor.class.getSimpleName();

    private final Handler mHandler;
    private final Executor mThreadPool;

    private CoreExecutor() {
        // A cached pool starts new threads as needed and reuses idle ones, with no upper bound on
        // the thread count.
        mThreadPool = Executors.newCachedThreadPool();

        final Looper mainLooper = Looper.getMainLooper();

        // When no main looper exists, the handler stays null and every execute call runs the task
        // immediately on the caller's thread.
        if (mainLooper == null) {
            mHandler = null;
            Log.d(TAG, "started core executor with no handler");
        } else {
            mHandler = new Handler(mainLooper);
            Log.d(TAG, "started core executor with a handler");
        }
    }

    private void executeImpl(@NonNull final Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private void executeImpl(@NonNull final Runnable runnable, final long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMillis);
        } else {
            // Without a handler the delay is ignored and the task runs at once.
            runnable.run();
        }
    }

    private void executeAsyncImpl(@NonNull final Runnable runnable) {
        mThreadPool.execute(runnable);
    }

    /**
     * Holder class: INSTANCE is built the first time Impl is touched, which is the first static
     * execute call, and JVM class initialization makes that happen exactly once across threads.
     */
    private static class Impl {
        private static final CoreExecutor INSTANCE = new CoreExecutor();
    }

    public static void execute(@NonNull final Runnable runnable) {
        Impl.INSTANCE.executeImpl(runnable);
    }

    public static void execute(@NonNull final Runnable runnable, final long delayMillis) {
        Impl.INSTANCE.executeImpl(runnable, delayMillis);
    }

    public static void executeAsync(@NonNull final Runnable runnable) {
        Impl.INSTANCE.executeAsyncImpl(runnable);
    }

}
