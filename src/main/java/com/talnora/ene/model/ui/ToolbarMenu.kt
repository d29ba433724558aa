/*
 * Updates Menu items by id, setting visibility and any non-null title, ignoring icons and skipping
 * unknown ids.
 */
package com.talnora.ene.model.ui

import android.view.Menu

class ToolbarMenu(private val menu: Menu) : ActionMenu {

    override fun updateItem(id: Int, isVisible: Boolean, title: String?, iconId: Int?) {
        menu.findItem(id)?.apply {
            this.isVisible = isVisible
            if (title != null) {
                this.title = title
            }
        }
    }
}
