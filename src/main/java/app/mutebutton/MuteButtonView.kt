/*
 * A square mute toggle pinned to its parent's bottom-right corner. A click does not change the
 * state itself: it passes the opposite of the stored `muted` flag to `muteControllerListener`.
 * Only `setMuted` swaps the icons and updates the flag. Visibility, size and icon changes run
 * through a main-thread scope.
 */
package app.mutebutton

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.databinding.MuteButtonBinding
import app.model.MuteButtonSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MuteButtonView(context: Context) : RelativeLayout(context), MuteControl {
  override val view: View = this

  override var muteControllerListener: ((Boolean) -> Unit)? = null
  private val binding = MuteButtonBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
      addRule(ALIGN_PARENT_RIGHT)
      addRule(ALIGN_PARENT_BOTTOM)
    }

    binding.button.setOnClickListener {
      // Passes the requested new state; `muted` stays unchanged until `setMuted` is called.
      muteControllerListener?.invoke(!muted)
    }
  }

  /**
   * With `Main.immediate`, launched blocks run at once when already on the main thread and are
   * dispatched there otherwise.
   */
  private val scope = CoroutineScope(Dispatchers.Main.immediate)

  override fun hide() {
    scope.launch { visibility = GONE }
  }

  override fun show() {
    scope.launch { visibility = VISIBLE }
  }

  fun isMuted(): Boolean {
    return muted
  }

  override fun setMuteButtonSize(size: MuteButtonSize) {
    // Converts dp to pixels with the screen density, e.g. 48 dp at density 2.0 gives 96 px;
    // `toInt` drops any fraction.
    val sizeInPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        size.dp.toFloat(),
        context.resources.displayMetrics,
    )
        .toInt()

    scope.launch {
      binding.container.layoutParams = binding.container.layoutParams.apply {
        width = sizeInPx
        height = sizeInPx
      }
    }
  }

  /**
   * Starts as true, so a first `setMuted(true)` changes nothing.
   */
  private var muted: Boolean = true

  override fun setMuted(muted: Boolean) {
    // Equal values return early, leaving the icons untouched.
    if (this.muted != muted) {
      // `join` inside `runBlocking` waits for the icon swap before the new state is stored.
      runBlocking { scope.launch {
        binding.mutedIcon.visibility = if (muted) VISIBLE else GONE
        binding.unmutedIcon.visibility = if (!muted) VISIBLE else GONE
      }.join() }

      this.muted = muted
    }
  }
}
