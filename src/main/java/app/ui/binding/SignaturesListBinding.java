/*
 * Abstract base for the signatures list layout. It holds the progress bar and RecyclerView plus a
 * SignaturesViewModel variable, and declares setListViewModel so callers can set the model without
 * knowing the concrete binding.
 */
package app.ui.binding;

import app.attachment.SignaturesViewModel;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SignaturesListBinding extends androidx.databinding.ViewDataBinding {

    // variables
    protected SignaturesViewModel listViewModel;
    // views
    public final ContentLoadingProgressBar progressBar;
    public final RecyclerView signaturesList;

    protected SignaturesListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ContentLoadingProgressBar progressBar, RecyclerView signaturesList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.signaturesList = signaturesList;
    }
    /**
     * SignaturesListFragmentBinding's implementation starts observing the model's loading flag on
     * the next pass.
     */
    public abstract void setListViewModel(SignaturesViewModel listViewModel);
}
