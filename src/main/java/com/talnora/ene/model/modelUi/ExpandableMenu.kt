/*
 * Groups child folders under a menu type with an observable visibility flag.
 */
package com.talnora.ene.model.modelUi

import androidx.databinding.ObservableBoolean

data class ExpandableMenu(val type: MenuType,
                          val children: List<FolderModelUi>,
                          val visible: ObservableBoolean
)
