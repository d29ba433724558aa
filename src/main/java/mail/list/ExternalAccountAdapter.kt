/*
 * Shows external accounts as rows of one layout, binding each item and the shared click callback
 * into the row. The list is held here and is only replaced whole, by replaceItems, which redraws
 * every row.
 */
package mail.list

import com.talnora.ene.R
import com.talnora.ene.model.modelUi.ExternalAccountModelUi

class ExternalAccountAdapter(private val callback: (ExternalAccountModelUi) -> Unit) : ComposeBindingBase() {

    private val items = ArrayList<Any>()

    override fun bindItem(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // generated data-binding variable ids
        holder.binding.setVariable(30, items[position])
        holder.binding.setVariable(17, callback)
    }

    override fun getLayoutId(pos: Int): Int {
        return R.layout.item_external_account
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun replaceItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
