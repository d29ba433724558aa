/*
 * Subscribes while keeping each live subscription in a shared container, so all of them can be
 * disposed later.
 */
package tv.sync.syncdisplay.service.sync

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Subscribes and keeps the subscription in [disposables] while it runs: a request that ends
 * leaves the container, also one that ends before subscribe returns.
 */
internal fun <T> Observable<T>.subscribeTracked(
        disposables: CompositeDisposable,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit
) {
    var disposable: Disposable? = null
    // doFinally reads the variable when the stream ends; if the stream ends during subscribe the
    // variable is still null, so the isDisposed check below removes the entry instead.
    disposable = doFinally { disposable?.let { disposables.delete(it) } }.subscribe(onNext, onError)
    disposables.add(disposable)
    if (disposable.isDisposed) disposables.delete(disposable)
}
