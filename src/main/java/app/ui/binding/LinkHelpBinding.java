/*
 * Abstract base holding a title text view plus a LinkItem and an ActionCallback for a subclass to
 * bind. The constructor passes the binding component, root and observer slot count on to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.helpabout.LinkItem;

import mail.list.ActionCallback;

public abstract class LinkHelpBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    protected LinkItem item;
    protected ActionCallback listener;
    protected LinkHelpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
