/*
 * Turns each AdLoadListener callback into the matching AdEvent and sends it, without suspending,
 * to the producer channel, so that the channel's collectors see the ad lifecycle.
 */
package app.ads

import kotlinx.coroutines.channels.ProducerScope

class AdLoadCallbackAdapter(
    private val channel: ProducerScope<AdEvent>
) : AdLoadListener {

    override fun onAdLoaded() {
        channel.trySend(AdEvent.Loaded)
    }

    override fun onAdFailed(exception: Exception) {
        channel.trySend(AdEvent.DidFail(exception))
    }

    override fun onAdShown() {
        channel.trySend(AdEvent.Displayed)
    }

    override fun onAdClicked() {
        channel.trySend(AdEvent.Clicked)
    }

    override fun onAdClosed() {
        channel.trySend(AdEvent.Dismissed)
    }
}
