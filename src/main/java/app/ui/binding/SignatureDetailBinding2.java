/*
 * Binds the signature editor screen to a SignatureEditorViewModel and a SignatureDetailFragment.
 * Five view-model LiveData values are registered as observable slots 0 to 4 inside
 * executeBindings. Their changes arrive through onFieldChange, which ORs a per-slot bit into
 * mDirtyFlags, and the next executeBindings re-reads only the dirty values to drive visibility,
 * focus, the switch state and the name field. User edits flow the other way: the text watcher
 * writes the name into viewModel.name, and the switch callback calls onDefaultToggled. LiveData
 * values are observed only after a pass has registered them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.talnora.ene.R;
import com.talnora.ene.fragment.SignatureDetailFragment;
import com.talnora.ene.model.response.SignatureEntity;
import com.talnora.ene.util.widgets.richeditor.RichEditor;
import com.talnora.ene.util.widgets.richeditor.RichTextBarView;

import app.attachment.SignatureEditorViewModel;
import app.richtext.RichTextBarVisibilityKt;
import callback.CheckedChangeListener;
import ui.binding.TextFieldBindings;
import ui.binding.ViewBindings;

public class SignatureDetailBinding2 extends SignatureDetailBinding implements CheckedChangeListener.CheckedChangeHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // The ScrollView and the content layout are found by id into slots 9 and 10 of the 11-slot
        // array.
        sparseViewIds.put(R.id.scrollView, 9);
        sparseViewIds.put(R.id.content_writer_layout, 10);
    }
    // views
    private final FrameLayout mboundView0;
    private final LinearLayout mboundView4;
    /**
     * Checked-change stub created with id 1; it is attached to the switch only on the full-rebind
     * pass.
     */
    private final CompoundButton.OnCheckedChangeListener mCallback2;
    // Inverse Binding Event Handlers
    private InverseBindingListener signatureTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited name back into viewModel.name
            String callbackArg_0 = TextViewBindingAdapter.getTextString(SignatureDetailBinding2.this.signatureInput);
            // The view model and its name LiveData are read when the edit happens, so a view model
            // set later still receives edits; if either is null the edit is dropped.
            SignatureEditorViewModel viewModel = SignatureDetailBinding2.this.mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelName = viewModel.getName();
                if (viewModelName != null) {
                    viewModelName.setValue(callbackArg_0);
                }
            }
        }
    };
    // state
    private long mDirtyFlags = -1L;

    public SignatureDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, sparseViewIds));
    }
    private SignatureDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five local fields match the five LiveData slots registered in executeBindings.
        super(bindingComponent, root, 5
            , (Button) bindings[7], (ContentLoadingProgressBar) bindings[8]
            , (RichEditor) bindings[2], (ConstraintLayout) bindings[10]
            , (SwitchMaterial) bindings[5], (Button) bindings[6]
            , (RichTextBarView) bindings[3], (ScrollView) bindings[9]
            , (TextInputEditText) bindings[1]);
        this.saveButton.setTag(null);
        this.progressBar.setTag(null);
        this.editor.setTag(null);
        this.enabledSwitch.setTag(null);
        this.cancelButton.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.richTextBar.setTag(null);
        this.signatureInput.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-rebind bit. The other bits are: 0x1 deletable, 0x2 name, 0x4
                // loading, 0x8 isDefault, 0x10 currentSignature, 0x40 fragment, and 0x80 view
                // model.
                mDirtyFlags = 256L;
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
        // Variable id 71 maps to the fragment and id 73 to the view model; other ids return false.
        if (71 == variableId) {
            setSignatureDetailFragment((com.talnora.ene.fragment.SignatureDetailFragment) variable);
        }
        else if (73 == variableId) {
            setViewModel((SignatureEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSignatureDetailFragment(com.talnora.ene.fragment.SignatureDetailFragment SignatureDetailFragment) {
        this.mSignatureDetailFragment = SignatureDetailFragment;
        synchronized(this) {
            // Bit 0x40 appears only in the 0x140 mask, so a new fragment just re-reads and
            // re-applies its focus listener.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setViewModel(SignatureEditorViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x80 is in every view-model mask (0x181, 0x182, 0x184, 0x188, 0x190), so a new view
            // model re-reads and re-registers all five LiveData values.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case casts to the LiveData type registered in that slot and marks the matching bit,
        // with slot n setting bit 1 << n. For example, a change to the loading LiveData in slot 2
        // sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onFragmentChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onSignIdChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2 :
                return onSignatureChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onSignatureLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onSignatureTextChanged((androidx.lifecycle.MutableLiveData<SignatureEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onFragmentChanged(androidx.lifecycle.MutableLiveData<Boolean> FragmentName, int fieldId) {
        // Field id 0 is the LiveData value change; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSignatureChanged(androidx.lifecycle.MutableLiveData<Boolean> Signature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSignatureLoading(androidx.lifecycle.MutableLiveData<Boolean> Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSignIdChanged(androidx.lifecycle.MutableLiveData<String> SignId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSignatureTextChanged(androidx.lifecycle.MutableLiveData<SignatureEntity> SignatureText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
        com.talnora.ene.fragment.SignatureDetailFragment signatureDetailFragment = this.mSignatureDetailFragment;
        SignatureEditorViewModel viewModel = this.mViewModel;
        // read signatureDetailFragment.onSignatureFocusChanged
        View.OnFocusChangeListener mSignatureDetailFragmentOnSignatureFocusChanged = ((dirtyFlags & 0x140L) != 0 && signatureDetailFragment != null) ? signatureDetailFragment.getOnSignatureFocusChanged() : null;
        boolean deletableValue = false;
        int deleteButtonVisibility = 0;
        java.lang.String nameValue = null;
        int saveButtonVisibility = 0;
        boolean isCurrentSignatureValue = false;
        int progressBarVisibility = 0;
        int mboundView4Visibility = 0;
        boolean signatureFocusable = false;

        // 0x19f is the union of the five view-model masks, so all LiveData reads are skipped when
        // only the fragment changed.
        if ((dirtyFlags & 0x19fL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {

                // read viewModel.deletable
                androidx.lifecycle.LiveData<Boolean> Deletable = (viewModel != null) ? viewModel.getDeletable() : null;
                // Registration runs on every pass where this slot is dirty, so a LiveData from a
                // new view model replaces whatever the slot observed before.
                updateLiveDataRegistration(0, Deletable);
                // safeUnbox turns a null or missing Boolean into false.
                deletableValue = safeUnbox((Deletable != null) ? Deletable.getValue() : null);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                // read viewModel.name
                androidx.lifecycle.LiveData<String> Name = (viewModel != null) ? viewModel.getName() : null;
                updateLiveDataRegistration(1, Name);
                nameValue = (Name != null) ? Name.getValue() : null;
            }
            long dirtyLoading = dirtyFlags & 0x184L;
            if (dirtyLoading != 0) {

                // read viewModel.loading
                androidx.lifecycle.LiveData<Boolean> Loading = (viewModel != null) ? viewModel.getLoading() : null;
                updateLiveDataRegistration(2, Loading);
                // A null LiveData or null value counts as not loading, which hides the progress
                // bar.
                boolean loadingValue = safeUnbox((Loading != null) ? Loading.getValue() : null);

                if (dirtyLoading != 0) {
                    if (loadingValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // read loading ? View.VISIBLE : View.GONE
                progressBarVisibility = loadingValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x188L) != 0) {

                // read viewModel.isCurrentSignature
                androidx.lifecycle.LiveData<Boolean> IsCurrentSignature = (viewModel != null) ? viewModel.getIsDefault() : null;
                updateLiveDataRegistration(3, IsCurrentSignature);
                isCurrentSignatureValue = safeUnbox((IsCurrentSignature != null) ? IsCurrentSignature.getValue() : null);
            }
            long dirtySignature = dirtyFlags & 0x190L;
            if (dirtySignature != 0) {

                // read viewModel.currentSignature
                androidx.lifecycle.LiveData<SignatureEntity> CurrentSignature = (viewModel != null) ? viewModel.getCurrentSignature() : null;
                updateLiveDataRegistration(4, CurrentSignature);
                SignatureEntity currentSignature = (CurrentSignature != null) ? CurrentSignature.getValue() : null;
                // a missing signature counts as signId 0
                long signId = (currentSignature != null) ? currentSignature.getSignId() : 0L;
                boolean signIdGreaterThan0Long = signId > 0L;
                boolean signIdIsZero = signId == 0L;
                signatureFocusable = signId != -1L;
                boolean signIdNotZero = signId != 0L;

                if (dirtySignature != 0) {
                    dirtyFlags |= signIdGreaterThan0Long ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x190L) != 0) {
                    dirtyFlags |= signIdIsZero ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x190L) != 0) {
                    dirtyFlags |= signIdNotZero ? 0x4000L : 0x2000L;
                }

                // By signId: with 0 (new or missing), save shows and cancel and the LinearLayout
                // hide. With 5, cancel and the LinearLayout show and save hides. With -1, save and
                // cancel hide, the LinearLayout shows, and the editor and name field become
                // non-focusable.
                deleteButtonVisibility = signIdGreaterThan0Long ? View.VISIBLE : View.GONE;
                saveButtonVisibility = signIdIsZero ? View.VISIBLE : View.GONE;
                mboundView4Visibility = signIdNotZero ? View.VISIBLE : View.GONE;
            }
        }
        // All the signId-derived settings are applied together under 0x190, so they always reflect
        // the same signature value.
        if ((dirtyFlags & 0x190L) != 0) {
            this.saveButton.setVisibility(saveButtonVisibility);
            this.editor.setFocusable(signatureFocusable);
            this.cancelButton.setVisibility(deleteButtonVisibility);
            this.mboundView4.setVisibility(mboundView4Visibility);
            this.signatureInput.setFocusable(signatureFocusable);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The deletable value sets the switch's clickable state through ViewBindings.
            ViewBindings.setClickableState(this.enabledSwitch, deletableValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, isCurrentSignatureValue);
        }
        // One-time wiring on the full-rebind pass attaches the checked listener, shows the rich
        // text bar and installs the inverse text watcher, so they are not re-added on each change.
        if ((dirtyFlags & 0x100L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.enabledSwitch, mCallback2, null);
            RichTextBarVisibilityKt.setRichTextBarVisible(this.richTextBar, true);
            TextViewBindingAdapter.setTextWatcher(this.signatureInput, null, null, null, signatureTextListener);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextFieldBindings.setTextIfChanged(this.signatureInput, nameValue);
            TextViewBindingAdapter.setText(this.signatureInput, nameValue);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            TextFieldBindings.setOnFocusChangeListenerIfUnset(this.signatureInput, mSignatureDetailFragmentOnSignatureFocusChanged);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // sourceId is not checked because this stub is used only by the switch; the new checked
        // state is forwarded, and a null view model drops the toggle.
        SignatureEditorViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.onDefaultToggled(callbackArg_1);
        }
    }
}
