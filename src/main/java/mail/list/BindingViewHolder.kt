/*
 * Wraps a data-binding object in a RecyclerView view holder; create inflates the layout resource
 * passed as index into parent without attaching it, because RecyclerView attaches rows itself.
 */
package mail.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, index: Int): BindingViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, index, parent, false)
            return BindingViewHolder(binding)
        }
    }
}
