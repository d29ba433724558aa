/*
 * Internal, so only code in this module can implement it.
 */
package com.zalnelia.bluestack.ads.adpresenter

/**
 * Receives, in order, the events that an attached [AdPresenter] sends.
 */
internal interface ComposeBindingBase {
    fun onAdEvent(adEvent: AdEvent)
}
