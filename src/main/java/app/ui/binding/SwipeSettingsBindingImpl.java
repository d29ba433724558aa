/*
 * Connects the swipe settings screen to a SwipeOptionsViewModel in both directions. Toward the
 * views, executeBindings reads the model's first and second LiveData and its loading
 * ObservableBoolean, and registers them as observable slots 0, 1 and 2. It then sets the right
 * switch, the left switch, and the visibility of the progress bar and the scroll view. Toward the
 * model, each switch's checked listener carries a source id, and onCheckedChanged routes that id
 * to setFirstValue or setSecondValue. Every change path only sets bits in dirtyFlags under the
 * lock and requests a rebind, so all view writes happen in executeBindings.
 */
package app.ui.binding;

import app.attachment.SwipeOptionsViewModel;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import callback.CheckedChangeListener;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnora.ene.R;

/**
 * Dirty bits: 0x1 is the first live data (right switch), 0x2 the second live data (left switch),
 * 0x4 the loading flag, 0x8 a replaced view model, and 0x10 a full rebind from invalidateAll(). Each view
 * update below masks its own source bit together with 0x8 and 0x10.
 */
public class SwipeSettingsBindingImpl extends SwipeSettingsBinding implements CheckedChangeListener.CheckedChangeHandler {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        // The two option lists are looked up by id. Indexes 5 and 6 are the slots that the
        // constructor casts to RecyclerView for the right and left lists.
        viewIdIndex.put(R.id.right_swipe_options_recycler_view, 5);
        viewIdIndex.put(R.id.left_swipe_options_recycler_view, 6);
    }

    private final FrameLayout rootLayout;
    /**
     * The constructor creates both listeners once and keeps them, so every full rebind gives the
     * same instances to the switches.
     */
    private final CompoundButton.OnCheckedChangeListener leftSwitchListener;
    private final CompoundButton.OnCheckedChangeListener rightSwitchListener;

    /**
     * All bits start set, so hasPendingBindings() reports pending work before the constructor's invalidateAll() call.
     */
    private long dirtyFlags = -1L;

    public SwipeSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven bound views: 0 is the FrameLayout root, 1 the scroll view, 2 the right switch, 3
        // the left switch, 4 the progress bar, 5 the right list and 6 the left list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdIndex));
    }

    private SwipeSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 matches ids 0 to 2, which the registration calls in executeBindings() and
        // onFieldChange use.
        super(bindingComponent, root, 3,
              (ContentLoadingProgressBar) bindings[4],
              (RecyclerView) bindings[6],
              (SwitchMaterial) bindings[3],
              (NestedScrollView) bindings[1],
              (RecyclerView) bindings[5],
              (SwitchMaterial) bindings[2]);
        this.progressBar.setTag(null);
        this.leftSwitch.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView.setTag(null);
        this.rightSwitch.setTag(null);

        setRootTag(root);
        // The numbers are source ids passed back to onCheckedChanged: 2 writes the second value
        // and 1 writes the first. The listeners are created before invalidateAll, so they exist
        // when the first bind attaches them.
        this.leftSwitchListener = new CheckedChangeListener(this, 2);
        this.rightSwitchListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x10 is set. Every mask in executeBindings() includes it, so a full rebind refreshes all
            // views and repeats the listener step.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slot ids match the registration calls in executeBindings: 0 is the first LiveData, 1 the
        // second, and 2 the loading flag.
        switch (localFieldId) {
            case 0 :
                return onChangeRightLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) observable, fieldId);
            case 1 :
                return onChangeLeftLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) observable, fieldId);
            case 2 :
                return onChangeSwitchEnabled((androidx.databinding.ObservableBoolean) observable, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 is the only change these slots react to. It sets the slot's own bit, so only the
     * views that slot feeds are refreshed.
     */
    private boolean onChangeRightLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> RightLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLeftLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> LeftLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The loading flag sets 0x4, which refreshes only the visibility of the progress bar and the
     * scroll view.
     */
    private boolean onChangeSwitchEnabled(androidx.databinding.ObservableBoolean SwitchEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 73 is the only variable id accepted. Any other id returns false.
        if (73 == variableId) {
            setViewModel((SwipeOptionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SwipeOptionsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Nothing is registered here. Because every mask includes 0x8, executeBindings() registers the new
            // model's observables.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock. A change arriving during the
            // view updates sets new bits for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SwipeOptionsViewModel viewModel = this.viewModel;
        int visibilityDownIntScrollViewI0I8 = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> rightLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> leftLiveData = null;
        boolean leftLiveDataGetValue = false;
        androidx.databinding.ObservableBoolean switchEnabled = null;
        boolean rightLiveDataGetValue = false;
        boolean switchEnabledGet = false;
        int visibilityDownIntScrollView4I8 = 0;
        java.lang.Boolean rightLiveDataGetValueJavaL = null;
        java.lang.Boolean leftLiveDataGetValueJavaL = null;

        // 0x1f is the union of all five source bits. If none of them is set, no model value is
        // read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x1 | 0x8 | 0x10. The right switch is recomputed when its LiveData changes,
            // when the model is replaced, or on a full rebind.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstLiveData
                        rightLiveData = viewModel.getFirstLiveData();
                    }
                    // Registering the new LiveData, or null, moves observation off the previous
                    // model's LiveData. The library delivers LiveData updates only once the
                    // binding has a lifecycle owner.
                    updateLiveDataRegistration(0, rightLiveData);

                // A null LiveData or a null value becomes false through safeUnbox, so the switch
                // shows unchecked.
                if (rightLiveData != null) {
                    // read viewModel.firstLiveData.getValue()
                    rightLiveDataGetValueJavaL = rightLiveData.getValue();
                }


                // read viewModel.firstLiveData.getValue() == true
                rightLiveDataGetValue = ViewDataBinding.safeUnbox(rightLiveDataGetValueJavaL);
            }
            // 0x1a is 0x2 | 0x8 | 0x10. The same rule applies to the left switch and the second
            // LiveData.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondLiveData
                        leftLiveData = viewModel.getSecondLiveData();
                    }
                    updateLiveDataRegistration(1, leftLiveData);

                if (leftLiveData != null) {
                    // read viewModel.secondLiveData.getValue()
                    leftLiveDataGetValueJavaL = leftLiveData.getValue();
                }


                // read viewModel.secondLiveData.getValue() == true
                leftLiveDataGetValue = ViewDataBinding.safeUnbox(leftLiveDataGetValueJavaL);
            }
            // 0x1c is 0x4 | 0x8 | 0x10. The visibility pair is recomputed on a loading change, a
            // replaced model or a full rebind.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        switchEnabled = viewModel.getLoading();
                    }
                    updateRegistration(2, switchEnabled);


                // A null model or a null flag leaves the value false, which is the not-loading
                // layout.
                if (switchEnabled != null) {
                    // read viewModel.loading.get()
                    switchEnabledGet = switchEnabled.get();
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(switchEnabledGet) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }


                // read viewModel.loading.get() ? View.VISIBLE : View.GONE
                visibilityDownIntScrollViewI0I8 = ((switchEnabledGet) ? (0) : (8));


                // read viewModel.loading.get() ? View.INVISIBLE : View.VISIBLE
                visibilityDownIntScrollView4I8 = ((switchEnabledGet) ? (4) : (0));
            }
        }
        // Example: loading true gives 0 (VISIBLE) to the progress bar and 4 (INVISIBLE) to the
        // scroll view. False gives 8 (GONE) and 0 (VISIBLE). The scroll view keeps its layout
        // space while it is hidden.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.progressBar.setVisibility(visibilityDownIntScrollViewI0I8);
            this.scrollView.setVisibility(visibilityDownIntScrollView4I8);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The library adapter calls setChecked only when the switch's current state differs
            // from the bound value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.leftSwitch, leftLiveDataGetValue);
        }
        // The listener step runs only on a full rebind, which the constructor's invalidateAll() call triggers.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.leftSwitch, this.leftSwitchListener, null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rightSwitch, this.rightSwitchListener, null);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rightSwitch, rightLiveDataGetValue);
        }
    }

    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton callbackArg0, boolean callbackArg1) {
        // The model is read once into a local, so both branches act on the same instance.
        SwipeOptionsViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        // Source 2 is the left switch's listener and writes the second value. Source 1 is the
        // right switch's listener and writes the first. With no view model the toggle reaches
        // nothing, and only the switch's own state changes.
        switch (sourceId) {
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setSecondValue(callbackArg1);
                }
                break;
            }
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setFirstValue(callbackArg1);
                }
                break;
            }
        }
    }
}
