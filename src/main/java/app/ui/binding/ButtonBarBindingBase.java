/*
 * Declares the button bar's root layout and first button as public fields. It also holds the
 * handler and view model variables that ButtonBarBinding reads in executeBindings and onClick.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachment.FolderViewModel2;

import callbacks.FolderActionCallback;

    public abstract class ButtonBarBindingBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton firstButton;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    protected ButtonBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout, androidx.appcompat.widget.AppCompatButton firstButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
    }
    /**
     * Read only when a button is clicked, so replacing it takes effect on the next click.
     */
    @Nullable
    protected FolderActionCallback handler;

    @Nullable
    protected FolderViewModel2 viewModel;

    public abstract void setHandler(@Nullable FolderActionCallback Handler);
    public abstract void setViewModel(@Nullable FolderViewModel2 ViewModel);
}
