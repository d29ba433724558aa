/*
 * Lists help and about entries, choosing a layout for each item type and binding each item along
 * with the shared action callback. The item list is fixed at construction.
 */
package mail.list

import com.talnora.ene.R
import com.talnora.ene.model.helpabout.AboutHeaderItem
import com.talnora.ene.model.helpabout.BaseHelpAboutItem
import com.talnora.ene.model.helpabout.CategoryHelpItem
import com.talnora.ene.model.helpabout.LinkItem
import com.talnora.ene.model.helpabout.SimpleCategoryItem
import com.talnora.ene.model.helpabout.SimpleItem

class HelpAboutAdapter(private val actionCallBack: ActionCallback, private val items: List<Any>) : ComposeBindingBase() {

    override fun bindItem(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // generated data-binding variable ids
        holder.binding.setVariable(37, items[position])
        holder.binding.setVariable(17, actionCallBack)
    }

    override fun getLayoutId(pos: Int): Int {
        // An item that is not a BaseHelpAboutItem fails this cast with a ClassCastException; an
        // item of an unlisted subtype gets layout id 0.
        val item = items[pos] as BaseHelpAboutItem
        return when {
            item is AboutHeaderItem -> R.layout.about_header_item
            item is CategoryHelpItem -> R.layout.help_category_item
            item is SimpleCategoryItem -> R.layout.help_simple_category_item
            item is LinkItem -> R.layout.help_link_item
            item is SimpleItem -> R.layout.help_simple_item
            else -> 0
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
