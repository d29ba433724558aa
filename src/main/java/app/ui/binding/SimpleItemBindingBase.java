/*
 * Holds the title text view of a simple row and the SimpleItem that SimpleItemBinding writes into
 * it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnora.ene.model.helpabout.SimpleItem;

    public abstract class SimpleItemBindingBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleView;

    protected SimpleItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
    /**
     * Written only by setItem; null shows a null title.
     */
    @Nullable
    protected SimpleItem item;
}
