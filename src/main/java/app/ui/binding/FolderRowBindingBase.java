/*
 * Declares the two views of a folder row, the name and the icon, and three nullable inputs for a
 * subclass to bind: the folder, a click callback and a CreateFolderViewModel. FolderRowBinding
 * writes these inputs in its setters and reads them in executeBindings and onClick.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.attachment.CreateFolderViewModel;
import com.talnora.ene.model.modelUi.FolderModelUi;
import mail.list.ActionCallback;

public abstract class FolderRowBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView iconView;
    // bindable
    @Nullable
    protected FolderModelUi folder;
    @Nullable
    protected ActionCallback clickHandler;
    @Nullable
    protected CreateFolderViewModel itemViewModel;

    protected FolderRowBindingBase(Object bindingComponent, View root, int localFieldCount
            , TextView nameView
            , ImageView iconView
    ) {
        super(bindingComponent, root, localFieldCount);

        this.nameView = nameView;
        this.iconView = iconView;
    }

}
