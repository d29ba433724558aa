/*
 * Base presenter that buffers ad events and relays them to one listener. Subclasses load an ad in
 * loadAd and supply its view from createView. attach adds that view to a container, then starts a
 * coroutine that drains the queue into the listener. emitEvent may run before attach, because the
 * channel holds events until collection starts. release or cancel ends delivery for good, since a
 * cancelled channel cannot be reopened.
 */
package com.zalnelia.bluestack.ads.adpresenter

import android.app.Activity
import android.content.Context
import android.view.View
import com.soltebex.sdk.perf.request.MNGRequestAdResponse
import com.soltebex.util.MNGDebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal abstract class AdPresenter(private val coroutineScope: CoroutineScope) {

    private val tag = "AdPresenter"
    /**
     * With unlimited capacity, trySend fails only after the channel is cancelled, never for being
     * full.
     */
    private val events = Channel<AdEvent>(Channel.UNLIMITED)
    private var listener: ComposeBindingBase? = null
    private var job: Job? = null

    // Forwards queued ad events to the listener until the channel is cancelled.
    private fun collectEvents() = coroutineScope.launch {
        try {
            for (adEvent in this@AdPresenter.events) {
                MNGDebugLog.d(tag, "receive adEvent: $adEvent")
                listener?.onAdEvent(adEvent)
            }
        } catch (e: Exception) {
            MNGDebugLog.e(tag, e.message)
        }
    }

    interface ContainerView {
        val activity: Activity

        fun addView(view: View)
    }

    abstract fun createView(context: Context): View?

    open fun release() {
        listener = null
        cancel()
    }

    abstract fun loadAd(context: Context, adResponse: MNGRequestAdResponse)

    fun emitEvent(adEvent: AdEvent) {
        val result = events.trySend(adEvent)
        MNGDebugLog.d(tag, "emit adEvent: $adEvent isSuccessful: ${result.isSuccess} ")
    }

    fun attach(containerView: ContainerView, listener: ComposeBindingBase) {
        val view = createView(containerView.activity)
        // A null view is replaced by an empty View, so the container always gets a child.
        containerView.addView(view ?: View(containerView.activity))
        this.listener = listener

        job = collectEvents()
    }

    fun cancel() {
        events.cancel()
        job?.cancel()
    }
}
