/*
 * Holds the title and icon views of a folder header, plus three nullable values for subclasses to
 * bind: the folder, a click callback and a boxed selected flag that can be null as well as true or
 * false. The constructor only forwards localFieldCount to ViewDataBinding and stores the two
 * views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.modelUi.FolderModelUi;
import mail.list.ActionCallback;

public abstract class FolderHeaderBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    // bindable
    @Nullable
    protected FolderModelUi folder;
    @Nullable
    protected ActionCallback clickHandler;
    @Nullable
    protected java.lang.Boolean selected;

    protected FolderHeaderBindingBase(Object bindingComponent, View root, int localFieldCount
            , TextView titleView
            , ImageView iconView
    ) {
        super(bindingComponent, root, localFieldCount);

        this.titleView = titleView;
        this.iconView = iconView;
    }

}
