/*
 * Keeps its own copy of the items and picks each row's layout from the item's signId. The switch
 * and signature rows each get the item, the callback and the shared enabled flag.
 */
package mail.list

import androidx.databinding.ObservableBoolean
import com.talnora.ene.R
import com.talnora.ene.model.response.SignatureEntity

/**
 * The signature list: the mobile signature's switch, a separator where the list holds the empty
 * signature, then one row per signature. While the mobile signature is on ([enabled]), the
 * signature rows show disabled.
 */
class SignaturesAdapter(
    private val callback: SignatureViewModel,
    private val enabled: ObservableBoolean,
    items: List<*>,
) : ComposeBindingBase() {

    private val items = ArrayList<Any?>(items)

    override fun bindItem(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // The separator row has no variables, so nothing is set on it.
        if (getLayoutId(position) == R.layout.item_separator_signature) return
        // generated data-binding variable ids (SignatureItemBinding2, MobileSignatureSwitchBinding)
        holder.binding.setVariable(61, items[position])
        holder.binding.setVariable(17, callback)
        // Passing the ObservableBoolean itself lets every bound row follow later changes of the
        // switch without a rebind.
        holder.binding.setVariable(40, enabled)
    }

    /**
     * An item that is not a SignatureEntity gives a null id and falls to the plain row. signId -2
     * gives the switch, 0 gives the separator, and 7 gives an ordinary signature row.
     */
    override fun getLayoutId(pos: Int): Int = when ((items[pos] as? SignatureEntity)?.signId) {
        MOBILE_SIGNATURE_ID -> R.layout.item_mobile_signature
        EMPTY_SIGNATURE_ID -> R.layout.item_separator_signature
        else -> R.layout.item_signature
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the contents in place and redraws all rows, since no diff is computed.
     */
    fun submitList(newItems: List<*>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    private companion object {
        // the ids of SignatureFactory's mobile signature and SignatureEntity.emptySignature
        const val MOBILE_SIGNATURE_ID = -2L
        const val EMPTY_SIGNATURE_ID = 0L
    }
}
