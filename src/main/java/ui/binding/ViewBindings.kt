/*
 * Binding adapters for generic View properties: background color from a resource, clickability,
 * visible-or-gone visibility, and full or wrapped width.
 */
@file:JvmName("ViewBindings")

package ui.binding

import app.utils.MailUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("backgroundColorRes")
fun setBackgroundColorRes(view: View, colorId: Int?) {
    // A null color id leaves the background unchanged.
    colorId?.let {
        view.setBackgroundColor(ContextCompat.getColor(view.context, it))
    }
}

@BindingAdapter("clickableBinding")
fun setClickableState(view: View, clickable: Boolean) {
    view.isClickable = clickable
}

@BindingAdapter("viewVisibility")
fun setViewVisibility(view: View, viewVisibility: Boolean) = MailUtils.setVisibleOrGone(view, viewVisibility)


/**
 * Binding adapter which changes the width of a view.
 * - if passed true > width = MATCH_PARENT
 * - if passed false > width = WRAP_CONTENT
 */
@BindingAdapter("full_width")
fun setFullWidth(view: View, full_width: Boolean) {
    // The same params object is assigned back to the view so the new width takes effect through
    // setLayoutParams.
    view.layoutParams = view.layoutParams.also {
        it.width = if (full_width) ViewGroup.LayoutParams.MATCH_PARENT
        else ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
