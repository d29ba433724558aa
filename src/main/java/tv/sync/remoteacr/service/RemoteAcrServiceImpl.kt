/*
 * Posts request parameters to a remote endpoint through a Retrofit interface using Gson conversion
 * and RxJava2 adaptation, then reports the outcome to a callback. Each post subscribes at once and
 * joins a shared composite that destroy disposes.
 */
package tv.sync.remoteacr.service

import io.reactivex.functions.Consumer as RxConsumer

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as RxCallAdapterFactory

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.SoftReference

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import tv.sync.remoteacr.asign.AcrData

class RemoteAcrServiceImpl(apiUrl: String) : RemoteAcrService {

    private val service: RetrofitAcrService
    private val disposables = CompositeDisposable()

    /**
     * Retrofit rejects a malformed base URL, and a base URL with a path must end in a slash.
     */
    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addCallAdapterFactory(RxCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(RetrofitAcrService::class.java)
    }

    override fun destroy() {
        disposables.dispose()
    }

    override fun post(parameters: RemoteAcrRequestParameters, callback: RemoteAcrServiceCallback) {
        // The callback is held softly so a pending request does not keep it alive.
        val ref = SoftReference(callback)
        disposables.add(service.postHash(parameters)
            .subscribe(Post1(ref), Post2(ref)))
    }

    /**
     * Success handler: passes the result with a null error message, and does nothing once the
     * callback has been collected.
     */
    private class Post1(private val callbackRef: SoftReference<RemoteAcrServiceCallback>) :
        RxConsumer<AcrData> {
        override fun accept(t: AcrData?) {
            callbackRef.get()?.onPostResult(null, t)
        }
    }

    /**
     * Error handler: forwards only the throwable's message, which may be null, with a null result.
     */
    private class Post2(private val callbackRef: SoftReference<RemoteAcrServiceCallback>) :
        RxConsumer<Throwable> {
        override fun accept(e: Throwable?) {
            callbackRef.get()?.onPostResult(e?.message, null)
        }
    }
}
