/*
 * Drives the two onboarding buttons from a TutorialViewModel. executeBindings() reads
 * tutorialCount and the observed tabState LiveData. Once the count is less than or equal to the
 * tab value, it switches the skip button text from tutorial_next to tutorial_close and hides the
 * next button. The pager and dots indicator are only looked up by id and handed to
 * OnboardingBinding. setViewModel() and tabState changes set dirty bits under the instance lock,
 * and any of the three input bits recomputes the whole expression.
 */
package app.ui.binding;

import android.view.View;

import com.talnora.ene.R;

public class OnboardingBinding2 extends app.ui.binding.OnboardingBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The pager and dots indicator are located by resource id into slots 3 and 4; slots 0 to 2
     * come from the layout itself.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewPager2, 3);
        sViewsWithIds.put(R.id.dots_indicator, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OnboardingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root, two buttons, the pager and the dots indicator.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OnboardingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, tabState, which uses slot 0 in onFieldChange() and
        // updateLiveDataRegistration().
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator) bindings[4]
            , (android.widget.Button) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.skipButton.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the "all" bit, and it falls inside the 0x7 mask that guards every read
                // and write.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTabState((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTabState(androidx.lifecycle.LiveData ViewModelTabState, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and requests a rebind; any other value is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (73 == variableId) {
                setViewModel((app.attachment.TutorialViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
        }

    public void setViewModel(app.attachment.TutorialViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read the new view model's count and re-register slot 0
            // on its tabState.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared in one locked step, so a change during the pass schedules
        // another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelTabState = null;
        app.attachment.TutorialViewModel viewModel = this.viewModel;
        java.lang.Integer viewModelTabStateGet = null;
        int viewModelGetTutorialCount = 0;
        boolean viewModelGetTutorialCountInt0 = false;
        int viewModelTabStateGetInt0 = 0;
        int nextButtonVISIBLENextButtonGONE = 0;
        java.lang.String skipButtonAndroidStringTutorialClose = null;

        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tutorialCount
                        viewModelGetTutorialCount = viewModel.getTutorialCount();
                        // read viewModel.tabState
                        viewModelTabState = viewModel.getTabState();
                    }
                    // Re-registers slot 0 with the current tabState, or with null when there is no
                    // view model.
                    updateLiveDataRegistration(0, viewModelTabState);


                    if (viewModelTabState != null) {
                        // read viewModel.tabState.get()
                        viewModelTabStateGet = viewModelTabState.getValue();
                    }


                    // A null holder or null value becomes 0 here.
                    viewModelTabStateGetInt0 = safeUnbox(viewModelTabStateGet);


                    // Example: tutorialCount 4 with tabState 2 gives 4 <= 2, false, so the text is
                    // tutorial_next and the next button stays visible. With tabState 4 the result
                    // is true, giving tutorial_close and a hidden next button. With no view model,
                    // both values are 0, so 0 <= 0 is true.
                    viewModelGetTutorialCountInt0 = (viewModelGetTutorialCount) <= (viewModelTabStateGetInt0);
                    // Bits 0x10/0x40 or 0x08/0x20 record which branch of each conditional was
                    // taken, but only in the local copy; no later test looks at them individually.
                    if((dirtyFlags & 0x7L) != 0) {
                        if(viewModelGetTutorialCountInt0) {
                                dirtyFlags |= 0x50L;
                        }
                        else {
                                dirtyFlags |= 0x28L;
                        }
                    }


                    // read viewModel.tutorialCount <= viewModel.tabState.get() ? @string/tutorial_close : @string/tutorial_next
                    skipButtonAndroidStringTutorialClose = this.skipButton.getResources().getString((viewModelGetTutorialCountInt0) ? (R.string.tutorial_close) : (R.string.tutorial_next));
                    // read viewModel.tutorialCount <= viewModel.tabState.get() ? View.GONE : View.VISIBLE
                    if (viewModelGetTutorialCountInt0) {
                        // Otherwise the value stays 0, which equals View.VISIBLE.
                        nextButtonVISIBLENextButtonGONE = View.GONE;
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The text and visibility are always written together, because both come from the same
            // comparison.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skipButton, skipButtonAndroidStringTutorialClose);
            this.nextButton.setVisibility(nextButtonVISIBLENextButtonGONE);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.tabState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): all
        flag 3 (0x8L): viewModel.tutorialCount <= viewModel.tabState.get() ? @string/tutorial_close : @string/tutorial_next
        flag 4 (0x10L): viewModel.tutorialCount <= viewModel.tabState.get() ? @string/tutorial_close : @string/tutorial_next
        flag 5 (0x20L): viewModel.tutorialCount <= viewModel.tabState.get() ? View.GONE : View.VISIBLE
        flag 6 (0x40L): viewModel.tutorialCount <= viewModel.tabState.get() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
