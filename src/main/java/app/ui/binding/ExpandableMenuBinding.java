/*
 * Abstract base holding the title text view plus the ExpandableMenu and FolderPresenter that a
 * subclass binds. The presenter receives the menu's toggle clicks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.modelUi.ExpandableMenu;

import mail.list.FolderPresenter;

public abstract class ExpandableMenuBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    protected FolderPresenter listener;
    protected ExpandableMenu menu;
    protected ExpandableMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
