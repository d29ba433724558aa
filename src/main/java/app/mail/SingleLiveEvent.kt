package app.mail

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.FunctionAdapter

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    // Set on each new value and consumed by the first observer that gets notified.
    private val pending = AtomicBoolean(false)

    /**
     * Each registration wraps the observer, but all wrappers share one pending flag, so only the
     * first one notified receives a given value.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Logger.i("Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner, FunctionObserver { t: T -> notifyIfPending(this, t, observer) })
    }

    /**
     * The flag is raised before the value is passed on, so that it is already set when observers
     * are called.
     */
    public override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    private class FunctionObserver<T>(
        private val function: (T) -> Unit
    ) : Observer<T>, FunctionAdapter {

        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(o: T) = function(o)

        /**
         * Two wrappers are equal when they hold the same function delegate, which keeps equality
         * and hashing consistent.
         */
        override fun equals(other: Any?): Boolean = if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

        override fun hashCode(): Int = getFunctionDelegate().hashCode()

    }

    companion object {
        private const val TAG = "SingleLiveEvent"

        @JvmStatic
        private fun <T> notifyIfPending(
            event: SingleLiveEvent<T>,
            t: T,
            observer: Observer<in T>
        ) {
            // compareAndSet clears the flag atomically, so only one observer per value gets
            // through. The rest see false and skip it.
            if (event.pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

}
