/*
 * Pager adapter that inflates one item_tutorial data-binding layout per page and binds the page's
 * TutorialItem to it by position.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TutorialItemBinding
import com.talnora.ene.BR
import com.talnora.ene.R
import com.talnora.ene.model.TutorialItem

/**
 * The tutorial's pages, one [TutorialItem] each (picture, title and description), for its pager.
 */
class TutorialAdapter(private val items: Array<TutorialItem>) :
    RecyclerView.Adapter<TutorialAdapter.PageHolder>() {

    class PageHolder(val binding: TutorialItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        /**
         * attachToParent is false because RecyclerView adds the row to its parent itself.
         */
        val binding: TutorialItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_tutorial, parent, false)
        return PageHolder(binding)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.binding.setVariable(BR.tutorialItem, items[position])
        // Applies the binding now rather than on the next frame, so a recycled page shows its new
        // item when first drawn.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = items.size
}
