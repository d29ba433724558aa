/*
 * Abstract data-binding base that exposes one ComposeView as a public final field, supplied by
 * subclasses through the protected constructor with the usual binding arguments.
 */
package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractComposeBinding extends ViewDataBinding {
    public final ComposeView composeView;

    protected AbstractComposeBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView composeView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView2;
    }
}
