package mail.list

import com.talnora.ene.R
import com.talnora.ene.model.AccountInformation
import com.talnora.ene.model.FolderHeader
import com.talnora.ene.model.modelUi.ExpandableMenu
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.ui.MoveToFolderDividerItemDecoration

/**
 * The drawer's folder list, or, given [currentFolderName], the list of folders to move mails to,
 * where that folder shows as selected.
 */
open class FolderListAdapter(
    private val actionCallBack: ActionCallback,
    items: List<Any>,
    private val currentFolderName: String? = null
) : ComposeBindingBase() {

    private val items = ArrayList<Any>()

    init {
        this.items.addAll(items)
    }

    override fun bindItem(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // generated data-binding variable ids
        holder.binding.setVariable(21, this.items[position])
        holder.binding.setVariable(17, this.actionCallBack)
        if (currentFolderName != null) {
            holder.binding.setVariable(28, (items[position] as? FolderModelUi)?.functionalName == currentFolderName)
        }
    }

    override fun getLayoutId(pos: Int): Int {
        val item = getItem(pos)
        if (currentFolderName != null) {
            return if (item is MoveToFolderDividerItemDecoration) R.layout.movetofolder__divideritemdecoration
            else R.layout.item_folder_moveto
        }
        // The layout follows the item's class. Any other type throws IllegalArgumentException.
        when (item) {
            is AccountInformation -> return R.layout.nav_header_main
            is FolderHeader -> return R.layout.header_folders
            is FolderModelUi -> return R.layout.item_folder
            is ExpandableMenu -> return R.layout.view_expandable_menu
            else -> throw IllegalArgumentException("unknown item type $item")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun insertItem(index: Int, item: Any) {
        items.add(index, item)
        notifyItemInserted(index)
    }

    fun addItem(item: Any) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Sends no change notification, so shown rows update only after a later notify call.
     */
    fun addItems(items: List<Any>) {
        this.items.addAll(items)
    }

    fun clear() {
        items.clear()
    }

    /**
     * Returns the position of the first folder whose functional name is the draft system folder,
     * or -1 when none is present.
     */
    fun findDraftIndex(): Int {
        items.forEachIndexed { index, item ->
            if (item is FolderModelUi) {
                if (item.functionalName == SystemFolder.SF_DRAFT.funcName) {
                    return index
                }
            }
        }
        return -1
    }

    /** The position of the selected folder, or -1. */
    fun getSelectedPosition(): Int = items.indexOfFirst { (it as? FolderModelUi)?.selected == true }

    fun getItem(position: Int): Any {
        return items[position]
    }

    protected fun getItems(): ArrayList<Any> {
        return items
    }

    /**
     * Also removes, recursively, every folder whose fatherFunctionalName equals this folder's
     * functional name. Each removal is reported as it is made, the folder's before its children's,
     * so every notification gives the position in the list as it stands at that moment.
     */
    fun removeFolder(folderRemoved: FolderModelUi) {
        val index = items.indexOf(folderRemoved)
        items.remove(folderRemoved)
        notifyItemRemoved(index)
        items.filterIsInstance<FolderModelUi>()
            .filter { folder -> folder?.fatherFunctionalName == folderRemoved.functionalName }
            .forEach { item -> removeFolder(item) }
    }

    /** Redraws the row of the folder with the same functional name. */
    fun updateFolder(folder: FolderModelUi) {
        val index = items.indexOfFirst { it is FolderModelUi && it.functionalName == folder.functionalName }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    fun replaceItems(newItems:List<Any>){
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
