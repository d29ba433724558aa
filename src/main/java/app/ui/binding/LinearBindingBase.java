/*
 * Empty abstract base for a data binding that adds nothing beyond its root.
 */
package app.ui.binding;

import android.view.View;

public abstract class LinearBindingBase extends androidx.databinding.ViewDataBinding {
    protected LinearBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
