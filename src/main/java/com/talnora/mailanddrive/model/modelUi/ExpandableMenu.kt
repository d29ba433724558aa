/*
 * Groups a menu type with its child folder entries and an observable visibility flag.
 */
package com.talnora.mailanddrive.model.modelUi

import androidx.databinding.ObservableBoolean

data class ExpandableMenu(val type: MenuType, val children: List<FolderModelUi>, val visible: ObservableBoolean)
