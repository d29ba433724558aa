/*
 * Binds each AttachmentItem into the item_attachment layout, together with the shared handler and
 * the removable flag. updateItems swaps in a copied list and redraws every row.
 */
package mail.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.attachment.AttachmentItem
import app.ui.binding.SendActionBindingImpl
import com.talnora.ene.R

/**
 * The attachment rows of a mail; a tap on a row goes to [handler], and [removable] shows the
 * button that removes a row.
 */
class AttachmentAdapter(
    private val handler: ActionHandler,
    private var items: List<AttachmentItem>,
    private val removable: Boolean
) : RecyclerView.Adapter<AttachmentAdapter.Holder>() {

    class Holder(val binding: SendActionBindingImpl) : RecyclerView.ViewHolder(binding.root)

    /**
     * Copying into a new ArrayList keeps later changes to the caller's list from reaching the rows
     * before the next update.
     */
    fun updateItems(attachments: List<AttachmentItem>) {
        items = ArrayList(attachments)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_attachment, parent, false))

    /**
     * executePendingBindings applies the three values at once, so a recycled row never shows the
     * previous item for a frame.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setActionItem(items[position])
        holder.binding.setActionHandler(handler)
        holder.binding.setEnabledFlag(removable)
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = items.size
}
