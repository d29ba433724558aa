/*
 * Abstract binding base for a layout with one bindable variable, an AboutHeaderItem held in
 * mHeaderItem for subclasses to set.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.helpabout.AboutHeaderItem;

public abstract class AboutHeaderBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected AboutHeaderItem mHeaderItem;

    protected AboutHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
}
