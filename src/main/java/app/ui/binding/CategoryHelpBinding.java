/*
 * Abstract base holding the name text view and the CategoryHelpItem whose name a subclass writes
 * into that view once bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.helpabout.CategoryHelpItem;

public abstract class CategoryHelpBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameView;
    protected CategoryHelpItem item;
    protected CategoryHelpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nameView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
    }
}
