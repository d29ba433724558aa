/*
 * RxJava scheduler that turns each scheduled task into a Message posted to one Android Handler.
 * When async is set, every message is marked asynchronous, so it is not held back by
 * synchronisation barriers.
 */
package scheduler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends Scheduler {
    private final Handler handler;
    private final boolean async;

    HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    /**
     * Posts each task to the handler, after its delay; disposing the worker removes the tasks that it
     * posted and have not run.
     */
    @Override
    public Worker createWorker() {
        return new Worker() {
            private volatile boolean disposed;

            @Override
            public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                if (disposed) return Disposables.disposed();
                final Runnable scheduled = RxJavaPlugins.onSchedule(run);
                Message message = Message.obtain(handler, scheduled);
                // Tags the message with the worker, so that dispose can remove all of this
                // worker's pending tasks at once.
                message.obj = this;
                if (async) message.setAsynchronous(true);
                // toMillis truncates, so a delay of 1500 microseconds is posted as 1 millisecond.
                handler.sendMessageDelayed(message, unit.toMillis(delay));
                // Checked again after posting in case dispose ran between the first check and the
                // send; the message just posted is then removed.
                if (disposed) {
                    handler.removeCallbacks(scheduled);
                    return Disposables.disposed();
                }
                return Disposables.fromRunnable(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(scheduled);
                    }
                });
            }

            @Override
            public void dispose() {
                disposed = true;
                handler.removeCallbacksAndMessages(this);
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
    }
}
