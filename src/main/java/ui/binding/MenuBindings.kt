/*
 * Fills a LinearLayout with one data-bound row per folder and animates showing or hiding a
 * section. populateFolderMenu clears the container first, so rebinding a new list replaces the
 * rows instead of appending to them. Each row binding receives its folder and the shared
 * presenter, which handles that row's actions.
 */
@file:JvmName("MenuBindings")

package ui.binding

import mail.list.FolderPresenter
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.transition.TransitionManager
import app.utils.MailUtils
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.modelUi.MenuType
import app.ui.binding.FolderItemBinding
import app.ui.binding.FolderItemBinding2

@BindingAdapter("folderList", "presenter", "menuType", requireAll = false)
fun populateFolderMenu(container: LinearLayout, folders: List<FolderModelUi>?, actionCallBack: FolderPresenter, menuType: MenuType) {
    (container).let {
        it.dividerDrawable = DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL).drawable
        it.removeAllViews()

        // CATEGORIES rows use item_category and USER_FOLDERS rows use item_folder. Any other menu
        // type adds no rows, and a null list leaves the container empty.
        folders?.forEach { folder ->
            if (menuType == MenuType.CATEGORIES) {
                val inflater = LayoutInflater.from(it.context)
                // Inflated with attachToRoot false, so the row is added exactly once, by the
                // addView call below.
                val item = DataBindingUtil.inflate<FolderItemBinding>(
                        inflater,
                        R.layout.item_category,
                        it,
                        false
                )
                item.setFolder(folder)
                item.setPresenter(actionCallBack)
                it.addView(item.root)
            } else if (menuType == MenuType.USER_FOLDERS) {
                val inflater = LayoutInflater.from(it.context)
                val item = DataBindingUtil.inflate<FolderItemBinding2>(
                        inflater,
                        R.layout.item_folder,
                        it,
                        false
                )
                item.setFolderModel(folder)
                item.setPresenter(actionCallBack)
                it.addView(item.root)
            }
        }
    }
}

@BindingAdapter("sectionVisibility")
fun setContainerVisible(container: LinearLayout, visible: Boolean) {
    // The transition must start before the visibility changes so that the resulting layout change
    // is animated.
    TransitionManager.beginDelayedTransition(container)
    MailUtils.setVisibleOrGone(container, visible)
}
