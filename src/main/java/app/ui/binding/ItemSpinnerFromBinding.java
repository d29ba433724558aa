/*
 * View binding for a layout whose root is itself a single TextView: inflate always inflates
 * detached, attaches to the parent only on request, then passes the root to bind, which uses that
 * one TextView as both root and textView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.ene.R;
import androidx.viewbinding.ViewBinding;

public final class ItemSpinnerFromBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView textView;

    private ItemSpinnerFromBinding(TextView rootView2, TextView textView2) {
        this.rootView = rootView2;
        this.textView = textView2;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static ItemSpinnerFromBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_spinner_from, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null root throws NullPointerException naming rootView; a root that is not a TextView fails
     * the cast instead.
     */
    public static ItemSpinnerFromBinding bind(View rootView2) {
        if (rootView2 != null) {
            TextView textView2 = (TextView) rootView2;
            return new ItemSpinnerFromBinding(textView2, textView2);
        }
        throw new NullPointerException("rootView");
    }
}
