/*
 * A RelativeLayout that inflates the post-video overlay and forwards its replay and call-to-action
 * taps to the listener as actions. It starts hidden, and show and hide set its own visibility on
 * the main thread by launching coroutines.
 */
package app.postvideo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.databinding.PostVideoBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PostVideoLayout(
    context: Context,
    showCallToAction: Boolean,
) : RelativeLayout(context), PostVideoLayoutController {

    override var postVideoLayoutControllerListener: PostVideoLayoutController.Listener? = null

    override val postVideoLayout: ViewGroup = this

    /**
     * Runs visibility changes on the main thread, so show and hide can be called from another
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val binding =
        PostVideoBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        binding.replay.setOnClickListener(::onReplayClicked)
        binding.callToAction.setOnClickListener(::onCallToActionClicked)
        // GONE rather than INVISIBLE, so a hidden call-to-action takes no layout space.
        binding.callToAction.visibility = if (showCallToAction) VISIBLE else GONE
        // The overlay stays hidden until show is called.
        visibility = GONE
    }


    private fun onReplayClicked(view: View) {
        // With no listener set, the tap is dropped.
        postVideoLayoutControllerListener?.onPostVideoLayoutControllerAction(
            PostVideoLayoutController.Listener.Action.REPLAY
        )
    }

    private fun onCallToActionClicked(view: View) {
        postVideoLayoutControllerListener?.onPostVideoLayoutControllerAction(
            PostVideoLayoutController.Listener.Action.CALL_TO_ACTION
        )
    }


    /**
     * Visibility changes on a later main-thread dispatch, not before show returns.
     */
    override fun show() {
        scope.launch {
            visibility = VISIBLE
        }
    }

    override fun hide() {
        scope.launch {
            visibility = GONE
        }
    }
}
