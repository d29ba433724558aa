package mail.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.ui.binding.ItemSpinnerFromBinding
import app.ui.binding.SpinnerCustomViewBinding
import com.talnora.ene.model.response.AliasFromEntity

/**
 * Resource 0 is passed because both views are built here. The closed spinner uses the custom
 * spinner layout, the open list the item layout, and both show fromEmail.
 */
class AliasAdapter(ctx: Context, fromListEntity: List<AliasFromEntity?>) : ArrayAdapter<AliasFromEntity?>(ctx, 0, fromListEntity) {
    private fun buildView(position: Int, convertView: View?, parent: ViewGroup): View {
        val fromEntity = this.getItem(position)
        val binding = ItemSpinnerFromBinding.inflate(LayoutInflater.from(context), parent, false)
        // the text is set on the freshly inflated view, so that view is the one returned
        val view: View = binding.getRoot()
        val field_title = binding.textView
        // A null entry shows an empty title.
        field_title.text = fromEntity?.fromEmail
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return buildView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val fromEntity = this.getItem(position)
        val binding = SpinnerCustomViewBinding.inflate(LayoutInflater.from(context), parent, false)
        // the text is set on the freshly inflated view, so that view is the one returned
        val view: View = binding.getRoot()

        val field_title = binding.spinnerTitle
        field_title.text = fromEntity?.fromEmail
        return view
    }
}
