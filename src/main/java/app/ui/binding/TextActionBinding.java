/*
 * Abstract binding base with no views of its own. It holds two bindable variables, a
 * TextActionViewModel handler and a TextValue, for subclasses to set and render.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import search.TextValue;
import mail.list.TextActionViewModel;

public abstract class TextActionBinding extends ViewDataBinding {
    @Bindable
    protected TextActionViewModel mHandler;
    @Bindable
    protected TextValue mTextValue;

    protected TextActionBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }

}
