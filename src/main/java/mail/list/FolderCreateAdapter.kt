/*
 * Folder list for the create-folder screen: its rows use their own layout and get the view model
 * on top of the parent's bindings.
 */
package mail.list

import app.attachment.CreateFolderViewModel
import com.talnora.ene.R

class FolderCreateAdapter(actionCallBack: ActionCallback, private val viewModel: CreateFolderViewModel, items: List<Any>) : FolderListAdapter(actionCallBack, items) {

    override fun bindItem(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        super.bindItem(holder, position, payloads)
        // generated data-binding variable id
        holder.binding.setVariable(73, this.viewModel)
    }

    override fun getLayoutId(pos: Int): Int {
        return R.layout.item_folder_create
    }
}
