package scheduler;

import android.os.Handler;

import io.reactivex.Scheduler;

/**
 * Keeps a Handler and an async flag. fromLooper always passes false.
 */
final class HandlerScheduler extends Scheduler {
    private final Handler handler;
    private final boolean async;

    HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }


}
