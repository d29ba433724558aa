/*
 * Subclasses supply only getLayoutId and bindItem. Holder creation, view types and the flush of
 * pending bindings are shared here.
 */
package mail.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the data-binding lists: each row's layout is its view type, and a row is bound by
 * [bindItem] before its pending bindings run.
 */
abstract class ComposeBindingBase : RecyclerView.Adapter<BindingViewHolder>() {

    abstract fun bindItem(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>)

    abstract fun getLayoutId(pos: Int): Int

    /**
     * Because the layout id is the view type, rows with different layouts are never recycled into
     * one another.
     */
    override fun getItemViewType(position: Int): Int = getLayoutId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder.create(parent, viewType)

    /**
     * The two-argument bind forwards with an empty payload list, so bindItem is the single bind
     * path.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(holder, position, payloads)
        // Runs after bindItem so the row's views hold the new values before RecyclerView measures
        // the row.
        holder.binding.executePendingBindings()
    }
}
