/*
 * Holds the title text view of a category row and the SimpleCategoryItem that
 * SimpleCategoryItemBinding copies into it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnora.ene.model.helpabout.SimpleCategoryItem;

    public abstract class CategoryItemBindingBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleView;

    protected CategoryItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
    /**
     * Null until setItem runs; a null item gives a null title.
     */
    @Nullable
    protected SimpleCategoryItem item;
}
