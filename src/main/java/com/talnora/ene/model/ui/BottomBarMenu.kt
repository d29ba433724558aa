/*
 * Applies ActionMenu updates to image views in a layout by showing or hiding them and swapping
 * their icons, ignoring titles.
 */
package com.talnora.ene.model.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

class BottomBarMenu(private val bottomBarLayout: LinearLayout) : ActionMenu {

    override fun updateItem(id: Int, isVisible: Boolean, title: String?, iconId: Int?) {
        // An id that is not found in the layout changes nothing.
        bottomBarLayout.findViewById<ImageView>(id)?.apply {
            visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (iconId != null) {
                setImageResource(iconId)
            }
        }
    }
}
