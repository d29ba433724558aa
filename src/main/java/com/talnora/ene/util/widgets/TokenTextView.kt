package com.talnora.ene.util.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talnora.ene.R

/**
 * A custom [AppCompatTextView] used for displaying tokens in a TokenCompleteTextView.
 * This class changes its background and text color based on whether the token is selected or not.
 *
 * @param context The context of the view.
 * @param attrs The attributes from XML for defining the view's properties.
 */
class TokenTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Called when the view's selection state changes.
     * Updates the view's background and text color based on the selection status.
     *
     * @param selected true if the view is selected, false if deselected.
     */
    override fun setSelected(selected: Boolean) {
        // The superclass runs first so the selected state is stored before the styling changes.
        super.setSelected(selected)
        if (selected) {
            // When selected, change the background and text color
            setBackgroundResource(R.drawable.selected_contact_tag)
            // A null theme resolves the colour without theme attributes. This getColor overload
            // requires API 23.
            setTextColor(resources.getColor(R.color.themecolor_text_secondary, null))
        } else {
            // When deselected, set the default background and color
            setBackgroundResource(R.drawable.unselected_contact_tag)
            setTextColor(resources.getColor(R.color.themecolor_text_primary, null))
        }
    }
}
