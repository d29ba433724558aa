/*
 * Acts as both the list and the row callback. Each row is bound to this adapter and to its
 * TextValue, and a tap comes back through onRecentSearchSelected.
 */
package mail.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.talnora.ene.R
import search.TextValue

/**
 * The recent searches under the search field; a tap hands the search's text to [onSelected].
 */
class RecentSearchAdapter(private val onSelected: (String) -> Unit) :
    ListAdapter<TextValue, BindingViewHolder>(diffCallback), TextActionViewModel {

    override fun onRecentSearchSelected(recentSearchModelUi: TextValue) = onSelected(recentSearchModelUi.text)

    /**
     * Every row uses item_recent_search, whatever viewType says.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder.create(parent, R.layout.item_recent_search)

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // generated data-binding variable ids
        holder.binding.setVariable(17, this)
        holder.binding.setVariable(21, getItem(position))
        holder.binding.executePendingBindings()
    }

    private companion object {
        /**
         * Both checks use data-class equality on text, so a row whose text changes is treated as
         * removed and inserted, never as changed. For example, "mail" to "mail" keeps the row,
         * while "mai" to "mail" replaces it.
         */
        val diffCallback = object : DiffUtil.ItemCallback<TextValue>() {
            override fun areItemsTheSame(oldItem: TextValue, newItem: TextValue) = oldItem == newItem

            override fun areContentsTheSame(oldItem: TextValue, newItem: TextValue) = oldItem == newItem
        }
    }
}
