/*
 * Extends ActionCallback for the folder tap. onViewAction gets the pressed view and its
 * FolderModelUi and returns a Boolean, and onMenuToggle gets the group's MenuType.
 */
package mail.list

import android.view.View
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.modelUi.MenuType

/**
 * The drawer's folder list: a tap on a folder ([onItemClick]), a long press on a folder and a tap
 * on the header of a folder group.
 */
interface FolderPresenter : ActionCallback {
    fun onViewAction(view: View, folder: FolderModelUi): Boolean

    fun onMenuToggle(type: MenuType)
}
