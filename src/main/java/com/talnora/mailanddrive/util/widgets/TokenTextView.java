/*
 * Shows a close icon after the text while the view is selected and removes it when the view is
 * deselected.
 */
package com.talnora.mailanddrive.util.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.laposte.lapostenet.R;

public class TokenTextView extends AppCompatTextView {
    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Resource id 0 means no drawable, so this call also clears any left, top or bottom
        // compound drawables, such as ones set in the layout.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.ic_close_24dp : 0, 0);
    }
}
