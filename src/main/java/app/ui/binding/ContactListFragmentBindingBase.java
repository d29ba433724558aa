/*
 * Declares the views of a layout with a title, subtitle, text input with error text, a
 * RecyclerView with empty-state text, and submit and cancel buttons. It also declares two bindable
 * values typed as CreateFolderDialogFragment and CreateFolderViewModel. The constructor passes the
 * binding component, root and observable-field count to ViewDataBinding and stores each view. A
 * concrete subclass must implement setFragment and setViewModel to accept those values.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.talnora.ene.fragment.CreateFolderDialogFragment;

import app.attachment.CreateFolderViewModel;

public abstract class ContactListFragmentBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextInputEditText inputField;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button cancelButton;

    // values
    @Bindable
    protected CreateFolderDialogFragment fragment;
    /**
     * fragment and viewModel are protected so the implementing class can read them while binding.
     * Both stay null until their setters run.
     */
    @Bindable
    protected CreateFolderViewModel viewModel;

    /**
     * Views arrive already resolved, in parameter order. titleText, subtitleText, emptyText and
     * errorText share the TextView type, so swapped arguments still compile but bind the wrong
     * views.
     */
    protected ContactListFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                             Button submitButton,
                                             TextView titleText,
                                             TextView subtitleText,
                                             TextView emptyText,
                                             TextInputEditText inputField,
                                             TextView errorText,
                                             RecyclerView recyclerView,
                                             Button cancelButton) {
        super(_bindingComponent, _root, _localFieldCount);

        this.submitButton = submitButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emptyText = emptyText;
        this.inputField = inputField;
        this.errorText = errorText;
        this.recyclerView = recyclerView;
        this.cancelButton = cancelButton;

    }

    /**
     * These abstract setters let callers assign the values through the base type without knowing
     * the concrete binding.
     */
    public abstract void setFragment(@Nullable CreateFolderDialogFragment fragment);

    public abstract void setViewModel(@Nullable CreateFolderViewModel viewModel);

}
