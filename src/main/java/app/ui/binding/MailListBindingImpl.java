/*
 * Binds the mail list fragment layout to a MailViewModel, a list handler, a list-state listener
 * and a toolbar configuration, and routes three button clicks to that listener. Setters and
 * observed-field callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later snapshots and clears those bits under the lock, reads the view model, and updates only the
 * views whose bits changed. While it runs, it adds bits for derived conditions so that later steps
 * know which branch was taken. The two included bindings, searchView and emptyView, are
 * invalidated, given the lifecycle owner and executed together with this binding.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnora.ene.R;

import callback.ClickHandler;

public class MailListBindingImpl extends FragmentMailListBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.view.View mboundView9;
    /**
     * Built once in the constructor and attached only when the full-rebind bit 0x400 is set, which
     * happens on the first binding pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    // one bit per observed field, variable and derived condition
    private long mDirtyFlags = -1L;

    static {
        // The layouts included into root index 0 go to binding slots: app_bar_mail_list to slot 7
        // and bottom_action_bar to slot 8, which the constructor casts to ToolbarBinding and
        // ShareOptionsBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[]{"app_bar_mail_list", "bottom_action_bar"},
                new int[]{7, 8},
                new int[]{R.layout.app_bar_mail_list,
                        R.layout.bottom_action_bar});
        // Maps view ids to binding slots 9 to 16 of the 17-slot array; slots 0 to 6 hold the bound
        // views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_no_mail, 9);
        sViewsWithIds.put(R.id.layout_noresult, 10);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 11);
        sViewsWithIds.put(R.id.mail_list_main_frame, 12);
        sViewsWithIds.put(R.id.advertisement, 13);
        sViewsWithIds.put(R.id.mail_list_frame_select_all, 14);
        sViewsWithIds.put(R.id.mail_headers_recycler_view, 15);
        sViewsWithIds.put(R.id.recent_search_recycler_view, 16);
    }

    public MailListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the root once and fills the 17-slot array that the private constructor
        // then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private MailListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 7 is the number of observed local fields, matching slots 0 to 6 handled in
        // onFieldChange; bindings[0] is the root ConstraintLayout kept in mboundView4.
        super(bindingComponent, root, 7
                , (android.widget.RelativeLayout) bindings[13]
                , (com.talnora.ene.util.widgets.DotAnimatedTextView) bindings[3]
                , (app.ui.binding.ShareOptionsBinding) bindings[8]
                , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[6]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
                , (android.widget.FrameLayout) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[16]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
                , (app.ui.binding.ToolbarBinding) bindings[7]
        );
        // Tags on the bound views are cleared once they are mapped, and setRootTag below then
        // marks the root with this binding.
        this.loadingText.setTag(null);
        // Linking the included binding lets invalidation, pending checks and execution below reach
        // it through this binding.
        setContainedBinding(this.searchView);
        this.fabCenter.setTag(null);
        this.fabEnd.setTag(null);
        this.selectAllCheckBox.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[2];
        this.mboundView6.setTag(null);
        // bindings[4] is the view whose visibility the full-rebind pass sets from the isTablet
        // resource.
        this.mboundView9 = (android.view.View) bindings[4];
        this.mboundView9.setTag(null);
        setContainedBinding(this.emptyView);
        setRootTag(root);
        // listeners
        mCallback9 = new callback.ClickHandler(this, 3);
        mCallback7 = new callback.ClickHandler(this, 1);
        mCallback8 = new callback.ClickHandler(this, 2);
        // Sets only the full-rebind bit, so the first executeBindings pass updates every view and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: every view-update mask in executeBindings includes 0x400,
            // so other pending bits would add nothing.
            mDirtyFlags = 0x400L;
        }
        emptyView.invalidateAll();
        searchView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or either included binding still has bits to apply.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        if (searchView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration, and
        // each case ORs one bit: slot 0 sets 0x1, 1 sets 0x2, 2 sets 0x4, 3 sets 0x8, 4 sets 0x10,
        // 5 sets 0x20, 6 sets 0x40. In executeBindings slot 2 holds the selection-mode field, 4
        // the search-active LiveData, 5 the search-loading field and 6 the isDrawerOpen field, so
        // go by slot rather than handler name.
        switch (localFieldId) {
            case 0:
                return onChangeToolbarConfiguration((com.talnora.ene.model.ToolbarConfiguration) object, fieldId);
            case 1:
                return onChangeMailListState((app.ui.binding.ToolbarBinding) object, fieldId);
            case 2:
                return onChangeLoadingState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeAppBarModel((app.ui.binding.ShareOptionsBinding) object, fieldId);
            case 4:
                return onChangeLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5:
                return onChangeSelectionState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6:
                return onChangeSelectAllState((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarConfiguration(com.talnora.ene.model.ToolbarConfiguration ToolbarConfiguration, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the slot dirty; any other property id returns false and
            // triggers no rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMailListState(app.ui.binding.ToolbarBinding MailListState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoadingState(androidx.databinding.ObservableBoolean LoadingState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSelectAllState(androidx.databinding.ObservableBoolean SelectAllState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLiveData(androidx.lifecycle.MutableLiveData LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSelectionState(androidx.databinding.ObservableBoolean SelectionState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAppBarModel(app.ui.binding.ShareOptionsBinding AppBarModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to both included bindings so their LiveData observers follow the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        emptyView.setLifecycleOwner(lifecycleOwner);
        searchView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id
        // changes nothing and returns false.
        if (14 == variableId) {
            setListHandler((mail.list.ActionCallback) variable);
        } else if (66 == variableId) {
            setToolbarConfiguration((com.talnora.ene.model.ToolbarConfiguration) variable);
        } else if (35 == variableId) {
            setListState((app.mail.MailHeaderListener) variable);
        } else if (73 == variableId) {
            setViewModel((app.attachment.MailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListHandler(@Nullable mail.list.ActionCallback ListHandler) {
        // Bit 0x80 is checked together with 0x400 in executeBindings to pass the handler on to
        // searchView.
        this.mListHandler = ListHandler;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setToolbarConfiguration(@Nullable com.talnora.ene.model.ToolbarConfiguration ToolbarConfiguration) {
        // Registering slot 0 makes later changes inside the configuration call onFieldChange and
        // set 0x1 again; a new object replaces the previous one in that slot.
        updateRegistration(0, ToolbarConfiguration);
        this.mToolbarConfiguration = ToolbarConfiguration;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public void setListState(@Nullable app.mail.MailHeaderListener ListState) {
        // Bit 0x100 appears in no view mask, because onClick reads mListState when a click
        // arrives, so a new listener takes effect without a view update.
        this.mListState = ListState;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable app.attachment.MailViewModel ViewModel) {
        // Bit 0x200 is in every view-model-dependent mask, so a new view model recomputes the
        // search, bottom bar and FAB visibilities and re-registers their observable fields.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock so bits set by another thread during this pass stay
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        mail.list.ActionCallback listHandler = this.mListHandler;
        com.talnora.ene.model.ToolbarConfiguration toolbarConfiguration = this.mToolbarConfiguration;
        app.attachment.MailViewModel viewModel = this.mViewModel;
        // The isTablet result is only recorded as bit 0x1000 or 0x800 here; the divider visibility
        // further down reads the resource again.
        long fullRebind = dirtyFlags & 0x400L;
        if (fullRebind != 0L) {
            boolean isTablet = this.mboundView9.getResources().getBoolean(R.bool.isTablet);
            if (fullRebind != 0L) {
                dirtyFlags |= isTablet ? 0x1000L : 0x800L;
            }
        }
        // 8 and 0 are View.GONE and View.VISIBLE.
        int dividerHiddenVisibility = 8;
        boolean bottomActionBarEnabled;
        boolean searchVisible;
        int searchVisibility;
        // 0x674 combines the full-rebind, view-model, selection-mode, search-active,
        // search-loading and drawer bits; any of them means some view-model value must be read
        // again.
        if ((dirtyFlags & 0x674L) != 0L) {
            long fabDirty = dirtyFlags & 0x654L;
            if (fabDirty != 0L) {
                // With no view model, every condition falls back to false.
                if (viewModel != null) {
                    bottomActionBarEnabled = viewModel.isBottomActionBarEnabled();
                } else {
                    bottomActionBarEnabled = false;
                }
                if (fabDirty != 0L) {
                    if (bottomActionBarEnabled) {
                        // 0x100000 records that the bottom action bar is enabled and gates the
                        // selection-mode read below; 0x80000 records the opposite.
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            } else {
                bottomActionBarEnabled = false;
            }
            long searchDirty = dirtyFlags & 0x620L;
            if (searchDirty != 0L) {
                androidx.databinding.ObservableBoolean searchVisibleField;
                if (viewModel != null) {
                    searchVisibleField = viewModel.getSearchLoading();
                } else {
                    searchVisibleField = null;
                }
                // Re-registering slot 5 follows the view model's current search-loading field; a
                // null field unregisters the slot.
                updateRegistration(5, searchVisibleField);
                if (searchVisibleField != null) {
                    searchVisible = searchVisibleField.get();
                } else {
                    searchVisible = false;
                }
                if (searchDirty != 0L) {
                    dirtyFlags |= searchVisible ? 0x10000L : 0x8000L;
                }
                // Example: search loading true gives 0, so the loading row shows and the text
                // animates; false gives 8 and hides the row.
                searchVisibility = searchVisible ? 0 : 8;
            } else {
                searchVisible = false;
                searchVisibility = 0;
            }
        } else {
            searchVisible = false;
            searchVisibility = 0;
            bottomActionBarEnabled = false;
        }
        // the bottom bar shows only in selection mode with the bottom action bar enabled
        boolean bottomBarShown;
        // Selection mode is read and registered in slot 2 only when bit 0x100000 shows the bottom
        // action bar enabled.
        if ((dirtyFlags & 0x100000L) != 0L) {
            androidx.databinding.ObservableBoolean selectionModeField;
            if (viewModel != null) {
                selectionModeField = viewModel.getSelectionMode();
            } else {
                selectionModeField = null;
            }
            updateRegistration(2, selectionModeField);
            if (selectionModeField != null) {
                bottomBarShown = selectionModeField.get();
            } else {
                bottomBarShown = false;
            }
        } else {
            bottomBarShown = false;
        }
        int bottomBarVisibility;
        if ((dirtyFlags & 0x654L) != 0L) {
            // Forces bottomBarShown to false when the bar is disabled, so showing the bar needs
            // both the enabled flag and selection mode.
            if (!bottomActionBarEnabled) {
                bottomBarShown = false;
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                dirtyFlags |= bottomBarShown ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x654L) != 0L) {
                if (bottomBarShown) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            // searchView's root gets 8 when the bar is not shown and 0 otherwise; for example,
            // enabled with selection mode true gives 0.
            bottomBarVisibility = (dirtyFlags & 0x604L) != 0L && !bottomBarShown ? 8 : 0;
        } else {
            bottomBarShown = false;
            bottomBarVisibility = 0;
        }
        boolean fabHidden = true;
        boolean hideFab;
        // Bit 0x800000 means the bottom bar is not shown; only then is isDrawerOpen read,
        // registered in slot 6 and negated into hideFab.
        if ((dirtyFlags & 0x800000L) != 0L) {
            androidx.databinding.ObservableBoolean swipeEnabledField;
            if (viewModel != null) {
                swipeEnabledField = viewModel.isDrawerOpen();
            } else {
                swipeEnabledField = null;
            }
            updateRegistration(6, swipeEnabledField);
            hideFab = !(swipeEnabledField != null ? swipeEnabledField.get() : false);
        } else {
            hideFab = false;
        }
        long hideFabDirty = dirtyFlags & 0x654L;
        if (hideFabDirty != 0L) {
            // A shown bottom bar hides the FAB whatever the drawer field says.
            if (bottomBarShown) {
                hideFab = true;
            }
            if (hideFabDirty != 0L) {
                if (hideFab) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        } else {
            hideFab = false;
        }
        boolean searchActive;
        // Bit 0x20000 means hideFab is false; only then is the search-active LiveData read and
        // observed in slot 4, with a null value unboxed to false.
        if ((dirtyFlags & 0x20000L) != 0L) {
            androidx.lifecycle.LiveData<java.lang.Boolean> searchActiveLiveData;
            if (viewModel != null) {
                searchActiveLiveData = viewModel.getSearchActive();
            } else {
                searchActiveLiveData = null;
            }
            updateLiveDataRegistration(4, searchActiveLiveData);
            searchActive = safeUnbox(searchActiveLiveData != null ? searchActiveLiveData.getValue() : null);
        } else {
            searchActive = false;
        }
        long fabVisibilityDirty = dirtyFlags & 0x654L;
        int fabVisibility;
        if (fabVisibilityDirty != 0L) {
            // fabHidden starts true and takes searchActive only when hideFab is false. Example:
            // bar not shown, isDrawerOpen true and search inactive give hideFab false, fabHidden
            // false and visibility 0. A shown bottom bar instead gives hideFab true and visibility
            // 8.
            if (!hideFab) {
                fabHidden = searchActive;
            }
            if (fabVisibilityDirty != 0L) {
                dirtyFlags |= fabHidden ? 0x400000L : 0x200000L;
            }
            if (fabHidden) {
                fabVisibility = 8;
            } else {
                fabVisibility = 0;
            }
        } else {
            fabVisibility = 0;
        }
        // Each view is updated only when a bit in its mask changed.
        if ((dirtyFlags & 0x620L) != 0L) {
            ui.binding.TextViewBindings.setAnimating(this.loadingText, searchVisible);
            this.mboundView6.setVisibility(searchVisibility);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            this.searchView.getRoot().setVisibility(bottomBarVisibility);
        }
        // 0x480 is the list-handler bit plus full rebind.
        if ((dirtyFlags & 0x480L) != 0L) {
            this.searchView.setListener(listHandler);
        }
        if ((dirtyFlags & 0x400L) != 0L) {
            // fabCenter, fabEnd and the select-all checkbox get the listeners built with ids 3, 2
            // and 1, which onClick maps to onHeaderSwipe, onHeaderDismissed and onHeaderMenuClick.
            this.fabCenter.setOnClickListener(mCallback9);
            this.fabEnd.setOnClickListener(mCallback8);
            this.selectAllCheckBox.setOnClickListener(mCallback7);
            android.view.View divider = this.mboundView9;
            // 0 (shown) when the isTablet boolean resource is true, 8 (gone) otherwise.
            divider.setVisibility(divider.getResources().getBoolean(R.bool.isTablet) ? 0 : dividerHiddenVisibility);
        }
        if ((dirtyFlags & 0x654L) != 0L) {
            this.fabEnd.setVisibility(fabVisibility);
        }
        // 0x401 is the toolbar-configuration bit plus full rebind; a null configuration is passed
        // on as it is.
        if ((dirtyFlags & 0x401L) != 0L) {
            this.emptyView.setConfiguration(toolbarConfiguration);
        }
        // Included bindings run after this one so they see the values just set on them.
        executeBindingsOn(emptyView);
        executeBindingsOn(searchView);
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // The cases match the ids given to the ClickHandler objects in the constructor; a null
        // mListState ignores the click.
        switch(sourceId) {
            case 1: {
                app.mail.MailHeaderListener listState = this.mListState;
                if (listState != null) {
                    // Only this case passes the clicked view on to the listener.
                    listState.onHeaderMenuClick(callbackArg_0);
                }
            }
            break;
            case 2: {
                app.mail.MailHeaderListener listState = this.mListState;
                if (listState != null) {
                    listState.onHeaderDismissed();
                }
            }
            break;
            case 3: {
                app.mail.MailHeaderListener listState = this.mListState;
                if (listState != null) {
                    listState.onHeaderSwipe();
                }
            }
            break;
        }
    }
}
