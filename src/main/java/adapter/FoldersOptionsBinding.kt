/*
 * A ComposeBindingBase whose rows all use item_swipe_option, each bound to the shared handler and
 * to the option at its position.
 */
package adapter

import com.talnora.ene.R
import com.talnora.ene.model.modelUi.SwipeOptionModelUi
import mail.list.BindingViewHolder
import mail.list.ComposeBindingBase
import mail.list.SwipeHandler

/**
 * The rows of one side's swipe options: each row shows an option and tells [handler] when its
 * switch is checked or unchecked. The options are changed in place by the screen, which then
 * refreshes the rows.
 */
class FoldersOptionsBinding(
    private val handler: SwipeHandler,
    private val options: List<SwipeOptionModelUi>,
) : ComposeBindingBase() {

    /**
     * payloads is not read, so every bind sets both variables again.
     */
    override fun bindItem(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // generated data-binding variable ids (SwipeOptionBindingImpl)
        holder.binding.setVariable(17, handler)
        holder.binding.setVariable(21, options[position])
    }

    override fun getLayoutId(pos: Int): Int = R.layout.item_swipe_option

    /**
     * Read on each call, so the count follows the list's current size.
     */
    override fun getItemCount(): Int = options.size
}
