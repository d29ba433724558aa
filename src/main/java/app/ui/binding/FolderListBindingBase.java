/*
 * Holds the views of a list screen: a progress bar, an empty-state text and icon, a content layout
 * and a RecyclerView, each stored in a public final field by the constructor. A protected field
 * keeps the list view model, and subclasses set it through the abstract setListViewModel.
 * localFieldCount is passed straight to ViewDataBinding as the number of observable slots.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.attachment.ExternalAccountListViewModel;

public abstract class FolderListBindingBase extends ViewDataBinding {

    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView emptyIcon;
    // bindable
    protected ExternalAccountListViewModel listViewModel;

    protected FolderListBindingBase(Object bindingComponent, View root, int localFieldCount
            , ContentLoadingProgressBar progressBar
            , TextView emptyText
            , ConstraintLayout contentLayout
            , RecyclerView recyclerView
            , ImageView emptyIcon
    ) {
        super(bindingComponent, root, localFieldCount);

        this.progressBar = progressBar;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.emptyIcon = emptyIcon;
    }

    /**
     * Each subclass decides whether setting this marks any view dirty.
     */
    public abstract void setListViewModel(@Nullable ExternalAccountListViewModel listViewModel);

}
