/*
 * Binding adapters that toggle SwipeLayout directions: the swipeEnabled attribute sets left swipe,
 * and leftSwipeEnabled sets right swipe.
 */
@file:JvmName("SwipeBindings")

package ui.binding

import androidx.databinding.BindingAdapter
import ru.rambler.libs.swipe_layout.SwipeLayout

@BindingAdapter("swipeEnabled")
fun setLeftSwipeEnabled(view: SwipeLayout, enabled: Boolean) {
    view.isLeftSwipeEnabled = enabled
}

@BindingAdapter("leftSwipeEnabled")
fun setRightSwipeEnabled(view: SwipeLayout, enabled: Boolean) {
    view.isRightSwipeEnabled = enabled
}
