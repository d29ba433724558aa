/*
 * Holds the name text and icon of one folder row plus two bindable values, a FolderPresenter and a
 * FolderModelUi. The constructor forwards the binding parameters to ViewDataBinding and stores
 * both views. Subclasses implement setPresenter and setFolder to supply the values.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.modelUi.FolderModelUi;

import mail.list.FolderPresenter;

public abstract class FolderItemBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView iconView;

    // values
    @Bindable
    protected FolderPresenter presenter;
    @Bindable
    protected FolderModelUi folder;

    protected FolderItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView nameText,
                                    ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.nameText = nameText;
        this.iconView = iconView;

    }

    /**
     * presenter and folder start null and change only through these setters in a concrete
     * subclass.
     */
    public abstract void setPresenter(@Nullable FolderPresenter presenter);

    public abstract void setFolder(@Nullable FolderModelUi folder);

}
