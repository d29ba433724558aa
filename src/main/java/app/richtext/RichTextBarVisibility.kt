/*
 * Shows or hides the picture button in a rich text bar's toolbar.
 */
package app.richtext

import android.view.View
import app.ui.binding.FormatToolbarBinding
import com.talnora.ene.util.widgets.richeditor.RichTextBarView

fun setRichTextBarVisible(richTextBarView: RichTextBarView, visible: Boolean) {
  // `bind` wraps the bar's existing child views rather than inflating new ones.
  val toolbarBinding = FormatToolbarBinding.bind(richTextBarView)
  toolbarBinding.pictureButton.visibility = if (visible) View.VISIBLE else View.GONE
}
