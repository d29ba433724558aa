/*
 * Abstract binding base for a switch with title and description texts. It holds the three views
 * plus a SignatureViewModel and an ObservableBoolean checked state that a subclass sets and binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.databinding.ViewDataBinding;

import mail.list.SignatureViewModel;

public abstract class SwitchWithTextsBinding extends ViewDataBinding {
    @NonNull
    public final SwitchMaterial signatureSwitch;
    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final TextView titleView;

    @Bindable
    protected SignatureViewModel mSignatureViewModel;
    /**
     * In MobileSignatureSwitchBinding this field is written by setChecked, which also moves the
     * change observer to the new value.
     */
    @Bindable
    protected ObservableBoolean mChecked;

    protected SwitchWithTextsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SwitchMaterial signatureSwitch, TextView descriptionView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.signatureSwitch = signatureSwitch;
        this.descriptionView = descriptionView;
        this.titleView = titleView;
    }

}
