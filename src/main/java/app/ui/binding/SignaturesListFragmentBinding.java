/*
 * Shows or hides the signatures progress bar from the ObservableBoolean loading flag of a
 * SignaturesViewModel. setListViewModel stores the model, marks bit 0x2 and requests a rebind.
 * executeBindings then fetches loading, registers it in observable slot 0 and sets the progress
 * bar's visibility from its value. Later changes of the flag reach onLoadingChanged, which marks
 * bit 0x1 so the next pass re-reads it. The RecyclerView is only exposed to callers; nothing here
 * binds data to it.
 */
package app.ui.binding;

import app.attachment.SignaturesViewModel;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.talnora.ene.R;

public class SignaturesListFragmentBinding extends SignaturesListBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // The RecyclerView is found by id into slot 2 of the 3-slot array.
        sparseViewIds.put(R.id.signatures_recycler_view, 2);
    }
    // views
    private final FrameLayout mboundView0;
    // state
    private long mDirtyFlags = -1L;

    public SignaturesListFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sparseViewIds));
    }
    private SignaturesListFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The one local field reserves the slot for the loading ObservableBoolean.
        super(bindingComponent, root, 1
            , (ContentLoadingProgressBar) bindings[1], (RecyclerView) bindings[2]
            );
        this.progressBar.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; with 0x1 (loading) and 0x2 (view model) it forms the
                // 0x7 mask used throughout executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 73 maps to the list view model; other ids return false.
        if (73 == variableId) {
            setListViewModel((SignaturesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListViewModel(SignaturesViewModel listViewModel) {
        this.listViewModel = listViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
        // Field id 0 is the whole-value change an ObservableBoolean reports; other ids are ignored
        // and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int mboundView0VisibilityLoadingBooleanTrueViewGONEViewVISIBLE = 0;
        ObservableBoolean Loading = null;
        boolean loadingGet = false;

        // All three bits share the 0x7 mask, so any change re-reads loading and registers it
        // again.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                // With no view model, Loading stays null; null is registered in slot 0 and
                // loadingGet stays false, so the bar ends up hidden.
                if (listViewModel != null) {
                    // read listViewModel.loading
                    Loading = listViewModel.getLoading();
                }
                updateRegistration(0, Loading);


                // read listViewModel.loading.get()
                loadingGet = (Loading != null) ? Loading.get() : false;

                if((dirtyFlags & 0x7L) != 0) {
                    if(loadingGet) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read listViewModel.loading.get() ? View.VISIBLE : View.GONE
                mboundView0VisibilityLoadingBooleanTrueViewGONEViewVISIBLE = ((loadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Loading true shows the bar; false or a missing flag gives GONE.
            this.progressBar.setVisibility(mboundView0VisibilityLoadingBooleanTrueViewGONEViewVISIBLE);
        }
    }
}
