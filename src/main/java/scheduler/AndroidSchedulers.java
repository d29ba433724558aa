/*
 * Supplies RxJava schedulers that run work on Android Looper threads. The main-thread scheduler is
 * created lazily by the holder class. RxAndroidPlugins is given a chance to initialise or replace
 * it.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

public abstract class AndroidSchedulers {
    private static final Scheduler mainScheduler = io.reactivex.android.plugins.RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainThreadHolder.instance;
        }
    });

    /**
     * Create a {@link Scheduler} that schedules on a new {@link Handler} bound to the
     * specified {@link Looper}.
     */
    public static Scheduler fromLooper(Looper looper) {
        return createScheduler(looper, false);
    }

    public static Scheduler createScheduler(Looper looper, boolean async) {
        // A null looper fails here, before any Handler is built.
        if (looper == null) throw new NullPointerException("looper == null");
        return new HandlerScheduler(new Handler(looper), async);
    }

    private static abstract class MainThreadHolder {
        final static Scheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
