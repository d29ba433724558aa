/*
 * Declares a layout's RecyclerView and holds a MoveToFolderViewModel variable, leaving
 * setViewModel for a subclass to implement.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachment.MoveToFolderViewModel;

    public abstract class RecyclerViewBindingBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected RecyclerViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    /**
     * Null until setViewModel is called.
     */
    @Nullable
    protected MoveToFolderViewModel viewModel;

    public abstract void setViewModel(@Nullable MoveToFolderViewModel ViewModel);
}
