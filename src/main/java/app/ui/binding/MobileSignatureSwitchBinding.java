/*
 * Binds a switch row to an ObservableBoolean checked state and forwards the user's toggles to a
 * SignatureViewModel. setChecked registers the observable in slot 0, so each change to it sets bit
 * 0x1 and leads to a pass that copies its value onto the switch. The view model is read only when
 * the switch fires. The dirty bits are 0x1 for checked, 0x2 for the view model and 0x4 for a full
 * invalidation, which is also when executeBindings attaches the listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import callback.CheckedChangeListener;
import mail.list.SignatureViewModel;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnora.ene.BR;
import com.talnora.ene.R;

public class MobileSignatureSwitchBinding extends SwitchWithTextsBinding implements CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The title and description text views are found by id in slots 2 and 3; the switch in
        // slot 1 and the root in slot 0 come from layout tags.
        VIEWS_WITH_IDS.put(R.id.tv_title_mobile_signature, 2);
        VIEWS_WITH_IDS.put(R.id.tv_description_mobile_signature, 3);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private long dirtyFlags = -1L;

    public MobileSignatureSwitchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private MobileSignatureSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (SwitchMaterial) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.signatureSwitch.setTag(null);
        setRootTag(root);
        // listeners
        this.checkedChangeListener = new CheckedChangeListener(this, 1);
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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCheckedFieldChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) of the observed boolean sets bit 0x1 and returns true,
     * so the base class schedules a pass.
     */
    private boolean onCheckedFieldChanged(ObservableBoolean Checked, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 17 sets the view model and id 40 the checked observable; other ids return false.
        if (17 == variableId) {
            setSignatureViewModel((SignatureViewModel) variable);
        }
        else if (40 == variableId) {
            setChecked((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSignatureViewModel(@Nullable SignatureViewModel SignatureViewModel) {
        this.mSignatureViewModel = SignatureViewModel;
        synchronized(this) {
            // Bit 0x2 matches neither mask in executeBindings, so the resulting pass changes no
            // view; the model takes effect the next time the switch fires.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton callbackArg_0,
        boolean callbackArg_1) {
        // signatureViewModel != null
        boolean signatureViewModelJavaLangObjectNull = false;
        // signatureViewModel
        SignatureViewModel signatureViewModel = mSignatureViewModel;

        // The view model is read at call time, so a later setSignatureViewModel takes effect
        // without a rebind; with no model, the toggle is dropped.
        signatureViewModelJavaLangObjectNull = (signatureViewModel) != (null);
        if (signatureViewModelJavaLangObjectNull) {
            signatureViewModel.onCheckedChanged(callbackArg_1);
        }
    }
    public void setChecked(@Nullable ObservableBoolean Checked) {
        // Slot 0's change listener moves from the previous observable to this one, or is only
        // removed when null is passed.
        updateRegistration(0, Checked);
        this.mChecked = Checked;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so changes that arrive during this pass set
        // fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean javaLangBooleanAndroidDatabindingObservableBooleangetT = false;
        ObservableBoolean Checked = mChecked;

        boolean androidDatabindingObservableFieldsT = false;

        // Mask 0x5 covers a checked change or a full invalidation. For example, after setChecked
        // alone the flags are 0x1, and 0x1 & 0x5 = 1, so the switch state updates; a null
        // observable reads as false.
        if ((dirtyFlags & 0x5L) != 0) {
                    // read Checked
                    androidDatabindingObservableFieldsT = (Checked != null) && (Checked.get());
                    javaLangBooleanAndroidDatabindingObservableBooleangetT = androidDatabindingObservableFieldsT;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.signatureSwitch, javaLangBooleanAndroidDatabindingObservableBooleangetT);
        }
        // The listener is attached only on a full invalidation, such as the constructor's. The
        // third argument is null, so no attribute-change listener is added.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.signatureSwitch, checkedChangeListener, null);
        }
    }
}
