/*
 * Drives the attachment list screen's views from a MailDetailViewModel2 and a
 * ToolbarConfiguration. Each setter stores its variable, marks a dirty bit and requests a rebind;
 * executeBindings later reads and clears those bits to decide which views to update. The view
 * model's loadingState is observed, so a change in it switches the progress bar between VISIBLE
 * and GONE. The toolbar configuration is handed to the included AppBarMainBinding. That included
 * binding shares invalidation, pending-binding checks, the lifecycle owner and each binding pass
 * with this one.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnora.ene.R;

    public class AttachmentListBinding extends AttachmentListBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots in all. Slot 0, the root, includes the app_bar_main layout, and its binding
        // lands in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_main"},
            new int[] {2},
            new int[] {R.layout.app_bar_main});
        // These views are found by id instead of by binding tag, each mapped to the slot the
        // private constructor casts from; for example, attachments_recycler_view goes to slot 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_no_attachment, 3);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(R.id.attachment_list_main_frame, 5);
        sViewsWithIds.put(R.id.advertisement, 6);
        sViewsWithIds.put(R.id.attachments_recycler_view, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AttachmentListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an 8-entry array using sIncludes and sViewsWithIds; the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AttachmentListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots: 0 toolbarConfiguration, 1 appBarMain and 2
        // viewModel.loadingState, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (AppBarMainBinding) bindings[2]
            );
        // The progress bar (slot 1) and the root (slot 0) are not in sViewsWithIds, so they were
        // located through their layout tags, which are cleared once read.
        this.progressBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers this binding as the container of the included appBarMain binding.
        setContainedBinding(this.appBarMain);
        setRootTag(root);
        // The field initialiser left every dirty bit set; invalidateAll narrows that to the
        // full-rebind bit 0x10. Every mask in executeBindings includes 0x10, so the first pass
        // applies all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x10 alone already selects every view update
                // and the other bits would add nothing.
                mDirtyFlags = 0x10L;
        }
        appBarMain.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any bit of this binding is set, or if the included app bar still has work
            // to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBarMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 66 or 73 leaves both variables untouched and returns false.
        if (66 == variableId) {
            setToolbarConfiguration((com.talnora.ene.model.ToolbarConfiguration) variable);
        }
        else if (73 == variableId) {
            setViewModel((app.attachment.MailDetailViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolbarConfiguration(@Nullable com.talnora.ene.model.ToolbarConfiguration ToolbarConfiguration) {
        // Points slot 0 at the new configuration so its change notifications reach onFieldChange
        // as localFieldId 0.
        updateRegistration(0, ToolbarConfiguration);
        this.toolbarConfiguration = ToolbarConfiguration;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable app.attachment.MailDetailViewModel2 ViewModel) {
        // Unlike the toolbar configuration, the view model itself is not observed; only its
        // loadingState is registered, and that happens in executeBindings when a rebind reads it.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included app bar binding observes under the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.appBarMain.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are the ones used in the registrations; an unmatched slot returns false and
        // schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarConfiguration((com.talnora.ene.model.ToolbarConfiguration) object, fieldId);
            case 1 :
                return onChangeAppBarMain((AppBarMainBinding) object, fieldId);
            case 2 :
                return onChangeViewModelLoadingState((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarConfiguration(com.talnora.ene.model.ToolbarConfiguration ToolbarConfiguration, int fieldId) {
        // Each change handler sets its dirty bit and returns true only for fieldId 0, which
        // schedules a rebind; any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppBarMain(AppBarMainBinding AppBarMain, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingState(androidx.databinding.ObservableBoolean ViewModelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so changes that arrive while views are being
        // updated set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnora.ene.model.ToolbarConfiguration toolbarConfiguration = this.toolbarConfiguration;
        app.attachment.MailDetailViewModel2 viewModel = this.viewModel;
        androidx.databinding.ObservableBoolean viewModelLoadingState = null;
        int visibilityAppadvertisementVISIBLEAppsadvertisementGONE = 0;
        boolean viewModelLoadingStateGet = false;

        // 0x1c covers loadingState (0x4), viewModel (0x8) and full rebind (0x10). For example,
        // setViewModel sets 0x8, and 0x8 & 0x1c = 0x8, so the loading state is read again and
        // re-registered.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingState = viewModel.getLoadingState();
                }
            // Runs even when viewModel is null, so slot 2 follows whatever loadingState the
            // current view model has, or none.
            updateRegistration(2, viewModelLoadingState);


            // With no view model or no loading state the value stays false, which leaves the
            // progress bar GONE.
            if (viewModelLoadingState != null) {
                // read viewModel.loadingState.get()
                viewModelLoadingStateGet = viewModelLoadingState.get();
            }
            if((dirtyFlags & 0x1cL) != 0) {
                if(viewModelLoadingStateGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


            // read viewModel.loadingState.get() ? View.VISIBLE : View.GONE
            visibilityAppadvertisementVISIBLEAppsadvertisementGONE = ((viewModelLoadingStateGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same mask as the block above, so the visibility is set only when it was just recomputed.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.progressBar.setVisibility(visibilityAppadvertisementVISIBLEAppsadvertisementGONE);
        }
        // 0x11 is toolbarConfiguration (0x1) or full rebind (0x10). A pass holding only a
        // loading-state change (0x4 & 0x11 = 0) leaves the app bar configuration untouched.
        if ((dirtyFlags & 0x11L) != 0) {

            this.appBarMain.setConfiguration(toolbarConfiguration);
        }
        // Lets the included app bar binding apply its pending updates within this same pass,
        // including a configuration just set above.
        executeBindingsOn(appBarMain);
    }
    // dirty flag
    // bits: 0x1 toolbarConfiguration, 0x2 appBarMain, 0x4 viewModel.loadingState, 0x8 viewModel, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
