/*
 * Connects the login screen's views to a LoginViewModel and a LogInBaseFragment through dirty
 * bits. Setters and observed objects set bits in dirtyFlags and request a rebind. executeBindings
 * then snapshots the bits, reads only the values whose masks match, and writes only the views
 * those values feed. Observables sit in four local slots: 0 is the loading flag, 1 the remember-me
 * LiveData, 2 the fields and 3 the form. Their change callbacks map property ids to bits. User
 * edits flow back through three inverse listeners, and button taps reach onClick by callback id.
 */
package app.ui.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talnora.ene.R;
import com.talnora.ene.fragment.LogInBaseFragment;
import com.talnora.ene.model.login.LoginFields;
import com.talnora.ene.model.login.LoginForm;
import com.talnora.util.widgets.CropImageView;

import ui.binding.TextFieldBindings;
import callback.ClickHandler;
import app.attachment.LoginViewModel;

/**
 * Binds the login layout to a LogInBaseFragment and a LoginViewModel. Loading state, remember-me,
 * consent and the form's text and error values are pushed into the views, and edits to email,
 * password and the checkbox flow back to the view model.
 */
public class LoginFragmentBinding3 extends LoginFragmentBinding implements ClickHandler.Listener {

    /**
     * No included layouts are bound, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with only an id take slots 12-16, after the tagged views at 0-11. That gives the
        // 17 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_container, 12);
        sViewsWithIds.put(R.id.bg_image_view, 13);
        sViewsWithIds.put(R.id.imageview_lpn_title, 14);
        sViewsWithIds.put(R.id.barrier, 15);
        sViewsWithIds.put(R.id.separator, 16);
    }

    /**
     * The five click callbacks are created once in the constructor, and each carries the id that
     * onClick switches on. All except clickCallback1 are attached only on a full rebind.
     * clickCallback1 is re-applied whenever loading or the view model changes.
     */
    @Nullable
    private final View.OnClickListener clickCallback4;
    @Nullable
    private final View.OnClickListener clickCallback5;
    @Nullable
    private final View.OnClickListener clickCallback2;
    @Nullable
    private final View.OnClickListener clickCallback1;
    @Nullable
    private final View.OnClickListener clickCallback3;
    // listeners
    private InverseBindingListener checkBoxListener = new InverseBindingListener() {
        // Runs on each checked-state change of rememberCheckBox, through the listener that
        // setListeners attaches during a full rebind.
        @Override
        public void onChange() {
            // Two-way binding for the remember checkbox. It hands the current checked state to the
            // remember-me LiveData's p. If the view model or the LiveData is null, the change is
            // not passed on.
            boolean oldValue = rememberCheckBox.isChecked();
            LoginViewModel viewModel = LoginFragmentBinding3.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> remember = viewModel.getRememberMeLive();
                if (remember != null) {
                    // LiveData.setValue must run on the main thread, and that holds here because
                    // checkbox callbacks arrive on the UI thread.
                    remember.setValue(oldValue);
                }
            }
        }
    };
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: android:text="@={viewModel.loginForm.fields.email}"
            String oldValue = TextViewBindingAdapter.getTextString(emailInput);
            // Copies the edited email into the form's fields. If the view model, form or fields is
            // null, the edit stays only in the view.
            LoginViewModel viewModel1 = LoginFragmentBinding3.this.mViewModel;
            if (viewModel1 != null) {
                LoginForm loginForm = viewModel1.getLoginForm();
                if (loginForm != null) {
                    LoginFields fields = loginForm.getFields();
                    if (fields != null) {
                        // Stores the text exactly as the view shows it, which is an empty string
                        // once the field is cleared. If LoginFields then reports property 26, the
                        // resulting rebind writes that same text back to emailInput.
                        fields.setEmail(oldValue);
                    }
                }
            }
        }
    };
    private InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: android:text="@={viewModel.loginForm.fields.password}"
            String oldValue = TextViewBindingAdapter.getTextString(passwordInput);
            // Same path as the email listener, for the password field.
            LoginViewModel viewModel1 = LoginFragmentBinding3.this.mViewModel;
            if (viewModel1 != null) {
                LoginForm loginForm = viewModel1.getLoginForm();
                if (loginForm != null) {
                    LoginFields fields = loginForm.getFields();
                    if (fields != null) {
                        // If LoginFields reports property 44 afterwards, bit 0x40 rewrites
                        // passwordInput with this value.
                        fields.setPassword(oldValue);
                    }
                }
            }
        }
    };
    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x400. Bit meanings:
     * 0x1 loading flag, 0x2 remember-me, 0x4 fields object, 0x8 form object, 0x10 fragment, 0x20
     * view model, 0x40/0x80 fields properties 44/26, 0x100/0x200 form properties 45/27, 0x400 full
     * rebind.
     */
    private long dirtyFlags = -1L;
    /**
     * Held by this class rather than passed to the superclass constructor. The scroll view is
     * binding slot 0 and the progress bar is slot 2.
     */
    @NonNull
    private final NestedScrollView scrollView;
    @Nullable
    private final ProgressBar progressBar;

    /**
     * mapBindings walks the inflated tree once and fills the array both by view tag and by the id
     * table above.
     */
    public LoginFragmentBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: tagged views 0-11 and id-only views 12-16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private LoginFragmentBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable slots, matching ids 0-3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent,
                root,
                4,
                (Barrier) bindings[15],
                (CropImageView) bindings[13],
                (AppCompatButton) bindings[3],
                (AppCompatButton) bindings[4],
                (AppCompatButton) bindings[5],
                (AppCompatButton) bindings[6],
                (AppCompatCheckBox) bindings[7],
                null,
                (ImageView) bindings[14],
                (TextInputEditText) bindings[11],
                (Button) bindings[1],
                (ConstraintLayout) bindings[12],
                (TextInputLayout) bindings[10],
                (TextInputEditText) bindings[9],
                (TextInputLayout) bindings[8],
                (View) bindings[16]
        );
        // Clears each bound view's layout tag now that mapBindings has found it. scrollView and
        // progressBar are cleared after they are assigned below.
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.forgotButton.setTag(null);
        this.skipButton.setTag(null);
        this.rememberCheckBox.setTag(null);
        this.emailInput.setTag(null);
        this.submitButton.setTag(null);
        this.emailLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordLayout.setTag(null);
        {
            // Stores this binding on the root view, so it can be looked up from that view later.
            setRootTag(root);
        }

        // listeners
        clickCallback4 = new ClickHandler(this, 4);
        // These ids must match the cases in onClick. For example, 4 and 5 lead to openHelpPage and
        // showConsentNotice, reached from forgotButton and skipButton.
        clickCallback5 = new ClickHandler(this, 5);
        clickCallback2 = new ClickHandler(this, 2);
        clickCallback1 = new ClickHandler(this, 1);
        clickCallback3 = new ClickHandler(this, 3);
        // Makes the first executeBindings attach all listeners and evaluate every expression.
        invalidateAll();
    }

    /**
     * Local field 0 is the view model's loading flag, as registered in executeBindings. Property 0
     * means the whole object changed.
     */
    private boolean onRememberChanged(ObservableBoolean remember, int fieldId) {
        // ObservableBoolean reports set() as a whole-object change, so each loading toggle arrives
        // here as 0 and marks 0x1. Among the view masks, only 0x421 contains that bit. Any other
        // property id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Property 45 re-reads the password error (0x100), property 27 the email error (0x200). Other
     * property ids are ignored and trigger no rebind.
     */
    private boolean onFormChanged(LoginForm loginForm, int fieldId) {
        // A whole-form change sets 0x8, which appears in 0x528, 0x628 and 0x4ec. Both errors and
        // both field texts are therefore re-read.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Property 44 re-reads the password text (0x40), property 26 the email text (0x80).
     */
    private boolean onFieldsChanged(LoginFields field, int fieldId) {
        // A whole-object change sets 0x4, which appears in 0x4ac and 0x46c but not in the error
        // masks. The error texts keep their values.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 1 is the remember-me LiveData registered in executeBindings.
     */
    private boolean onLoadingChanged(MutableLiveData<Boolean> loading, int fieldId) {
        // Bit 0x2 is found only in 0x422 and 0x7ef, so a new remember-me value re-runs just
        // setChecked.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts. This stays true after a setter or observed change until
            // executeBindings zeroes the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x400 appears in every mask executeBindings tests, so
            // this one bit reruns everything.
            dirtyFlags = 0x400L;
        }
        // requestRebind schedules executeBindings instead of running it at once, so several
        // changes in a row can share one pass.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true return means the change mapped to a dirty bit. A local id with no case returns
        // false.
        switch (localFieldId) {
            case 0:
                // These casts hold only while the slot numbers match those registered in
                // executeBindings: 0 loading flag, 1 remember-me LiveData, 2 fields, 3 form.
                return onRememberChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onFieldsChanged((LoginFields) object, fieldId);
            case 3:
                return onFormChanged((LoginForm) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 71 and 73 match those the setters pass to notifyPropertyChanged. Any other id
        // reports false.
        boolean variableSet = true;
        if (71 == variableId) {
            setFragment((LogInBaseFragment) variable);
        } else if (73 == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable LogInBaseFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // Bit 0x10 feeds only mask 0x410, so a new fragment re-reads just the focus listener.
            // Click targets read the field at click time.
            dirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged tells anything observing this binding about the new fragment, and
        // requestRebind then schedules the pass that applies it.
        notifyPropertyChanged(71);
        // This is the same scheduling call invalidateAll uses, so the setter never binds
        // synchronously.
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // On the next pass, slots 0-3 are registered against the new view model's objects. Change
        // callbacks from the old view model's observables then stop marking bits.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x20 is in every view-model mask (0x421, 0x422, 0x420, 0x7ec), so loading,
            // remember-me, consent and form values all recompute.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    /**
     * The id is the one given to each ClickHandler. 1 is the submit button's callback. 2-5 are
     * attached to loginButton, registerButton, forgotButton and skipButton. A null fragment or
     * view model makes the click a no-op.
     */
    @Override
    public final void onClick(int i, View view) {
        // Example: a tap on registerButton carries id 3 and opens the forgot-password page. A tap
        // on submitButton carries 1 and only calls resetState on the view model.
        switch (i) {
            case 1: {
                LoginViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.resetState();
                }
                break;
            }
            case 2: {
                LogInBaseFragment fragment = this.mFragment;
                if (fragment != null) {
                    fragment.openCreateAccountPage();
                }
                break;
            }
            case 3: {
                LogInBaseFragment fragment = this.mFragment;
                if (fragment != null) {
                    fragment.openForgotPasswordPage();
                }
                break;
            }
            case 4: {
                LogInBaseFragment fragment = this.mFragment;
                if (fragment != null) {
                    fragment.openHelpPage();
                }
                break;
            }
            case 5: {
                LogInBaseFragment fragment = this.mFragment;
                if (fragment != null) {
                    fragment.showConsentNotice();
                }
                break;
            }
            // Unknown ids do nothing.
            default:
        }
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock. A change arriving during this pass then sets
            // fresh bits for the next rebind instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fragment and view model are read once, so every value in this pass comes from the same
        // pair, even if a setter runs meanwhile.
        LogInBaseFragment fragment = this.mFragment;
        // These defaults never reach a view on their own. Each view write below uses the same mask
        // as the read that sets its value, and each read mask lies inside its enclosing block's
        // mask. Changing one mask therefore means changing its partner.
        String fieldsPassword = null;
        LoginViewModel viewModel = this.mViewModel;
        String viewModelLoginFormFieldsEmail = null;
        View.OnFocusChangeListener fragmentGetFocusListener = null;
        int konsentVisible = 0;
        String loadingButtonText = null;
        int loadingVisible = 0;
        boolean buttonsEnabled = false;
        boolean rememberMe = false;
        Integer EmailError = null;
        Integer passwordError = null;
        boolean Enabled = false;
        // The focus listener stays null when no fragment is set.
        if ((dirtyFlags & 0x410L) != 0 && fragment != null) {
            fragmentGetFocusListener = fragment.getPasswordFocusListener();
        }
        // 0x7ef is every bit except 0x10, so a fragment-only change skips all view-model reads.
        if ((dirtyFlags & 0x7efL) != 0) {
            if ((dirtyFlags & 0x421L) != 0) {
                ObservableBoolean loading = null;
                if (viewModel != null) {
                    // With no view model, the flag stays null and reads as false. The screen then
                    // looks idle: inputs enabled, progress bar GONE and the sign-in label shown.
                    loading = viewModel.getLoading();
                }
                // Registration is repeated on every pass, so the flag of whichever view model is
                // current marks bit 0x1.
                updateRegistration(0, loading);
                boolean loadingAndroidDatabindingEvaluationsValue = false;
                if (loading != null) {
                    // The value is read after registering, so a toggle between the two steps still
                    // sets 0x1 and triggers another pass.
                    loadingAndroidDatabindingEvaluationsValue = loading.get();
                }
                if ((dirtyFlags & 0x421L) != 0) {
                    if (loadingAndroidDatabindingEvaluationsValue) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                buttonsEnabled = !loadingAndroidDatabindingEvaluationsValue;
                // 0 is View.VISIBLE and 8 is View.GONE, so the progress bar shows only while
                // loading.
                loadingVisible = (loadingAndroidDatabindingEvaluationsValue) ? 0 : 8;
                Enabled = (!loadingAndroidDatabindingEvaluationsValue);
                if ((dirtyFlags & 0x421L) != 0) {
                    if (Enabled) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // While loading, the submit button shows an empty label instead of the sign-in
                // text.
                if (Enabled) {
                    // The label is looked up through submitButton's resources on each pass that
                    // runs this block.
                    loadingButtonText = submitButton.getResources().getString(R.string.action_sign_in);
                } else {
                    loadingButtonText = "";
                }
            }
            if ((dirtyFlags & 0x422L) != 0) {
                LiveData<Boolean> rememberMeLive = null;
                if (viewModel != null) {
                    rememberMeLive = viewModel.getRememberMeLive();
                }
                // LiveData is observed through local field 1, so a new value sets bit 0x2.
                updateLiveDataRegistration(1, rememberMeLive);
                Boolean rememberMeLiveValue = null;
                if (rememberMeLive != null) {
                    rememberMeLiveValue = rememberMeLive.getValue();
                }
                // A null LiveData or null value gives an unchecked box.
                rememberMe = ViewDataBinding.safeUnbox(rememberMeLiveValue);
            }
            // isConsentGranted is a plain getter and is not observed. A change in consent shows
            // only after setViewModel or invalidateAll sets 0x20 or 0x400.
            if ((dirtyFlags & 0x420L) != 0) {
                boolean konsentVisibleConsentGrantedIsSuccess = false;
                if (viewModel != null) {
                    konsentVisibleConsentGrantedIsSuccess = viewModel.isConsentGranted();
                }
                if ((dirtyFlags & 0x420L) != 0) {
                    if (konsentVisibleConsentGrantedIsSuccess) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // The skip button is shown only when consent is granted, and is otherwise GONE.
                konsentVisible = (konsentVisibleConsentGrantedIsSuccess) ? 0 : 8;
            }
            if ((dirtyFlags & 0x7ecL) != 0) {
                LoginForm loginForm = null;
                if (viewModel != null) {
                    loginForm = viewModel.getLoginForm();
                }
                // The form is registered before its fields are read, so replacing the form (bit
                // 0x8) also re-reads the fields and both errors.
                updateRegistration(3, loginForm);

                // Example: form property 45 sets 0x100. That bit is in 0x528 but not in 0x628, so
                // only the password error is re-read.
                if ((dirtyFlags & 0x528L) != 0) {
                    if (loginForm != null) {
                        passwordError = loginForm.getPasswordError();
                    }
                }
                if ((dirtyFlags & 0x628L) != 0) {
                    if (loginForm != null) {
                        // Both errors are Integer ids read from the form, and they stay null when
                        // there is no form.
                        EmailError = loginForm.getEmailError();
                    }
                }
                // 0x4ec skips the fields lookup when only an error bit, 0x100 or 0x200, is set.
                if ((dirtyFlags & 0x4ecL) != 0) {
                    LoginFields loginFormFields = null;
                    if (loginForm != null) {
                        loginFormFields = loginForm.getFields();
                    }
                    // Registered as local field 2. A new fields object (0x4) re-reads both email
                    // and password text.
                    updateRegistration(2, loginFormFields);
                    // Example: fields property 26 sets 0x80, which passes 0x4ac but not 0x46c.
                    // Only the email text is read and written.
                    if ((dirtyFlags & 0x4acL) != 0) {
                        if (loginFormFields != null) {
                            viewModelLoginFormFieldsEmail = loginFormFields.getEmail();
                        }
                    }
                    // A null form or fields object leaves both texts null, and the matching writes
                    // below pass that null to the inputs.
                    if ((dirtyFlags & 0x46cL) != 0) {
                        if (loginFormFields != null) {
                            fieldsPassword = loginFormFields.getPassword();
                        }
                    }
                }
            }
        }
        // Listeners are attached only on a full rebind. Setter-driven passes leave them in place.
        if ((dirtyFlags & 0x400L) != 0) {
            // Each callback and inverse listener is one instance made at construction. Attaching
            // it once per full rebind keeps it in place for every later pass.
            this.loginButton.setOnClickListener(clickCallback2);
            this.registerButton.setOnClickListener(clickCallback3);
            this.forgotButton.setOnClickListener(clickCallback4);
            this.skipButton.setOnClickListener(clickCallback5);
            // The null first argument means no separate checked-change callback is set, so only
            // checkBoxListener hears about toggles.
            CompoundButtonBindingAdapter.setListeners(this.rememberCheckBox, null, this.checkBoxListener);
            // Only the attribute-changed inverse listener is given. The before, on and after text
            // hooks are null.
            TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, emailListener);
            TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, null, passwordListener);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            // While loading, the skip button, the checkbox and both inputs are disabled, and the
            // submit button is made unclickable. loginButton, registerButton and forgotButton are
            // never touched here and keep their current enabled state.
            this.skipButton.setEnabled(buttonsEnabled);
            this.rememberCheckBox.setEnabled(buttonsEnabled);
            this.emailInput.setEnabled(buttonsEnabled);
            TextViewBindingAdapter.setText(this.submitButton, loadingButtonText);
            // clickCallback1 is passed to b together with Enabled, the inverse of loading.
            ViewBindingAdapter.setOnClick(this.submitButton, this.clickCallback1, Enabled);
            this.progressBar.setVisibility(loadingVisible);
            this.passwordInput.setEnabled(buttonsEnabled);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            // Without consent, the skip button is GONE, so its callback stays attached but cannot
            // be tapped.
            this.skipButton.setVisibility(konsentVisible);
        }
        if ((dirtyFlags & 0x422L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.rememberCheckBox, rememberMe);
        }
        if ((dirtyFlags & 0x4acL) != 0) {
            // When the text differs from what the view shows, setting it fires the watcher
            // attached above. emailListener then copies the same value back into the fields.
            TextViewBindingAdapter.setText(this.emailInput, viewModelLoginFormFieldsEmail);
        }
        if ((dirtyFlags & 0x628L) != 0) {
            // A null error id, as when there is no form, is passed on to setErrorText as is.
            TextFieldBindings.setErrorText(this.emailLayout, EmailError);
        }
        // Runs only on fragment or full rebind, with null when no fragment is set.
        if ((dirtyFlags & 0x410L) != 0) {
            TextFieldBindings.setOnFocusChangeListenerIfUnset(this.passwordInput, fragmentGetFocusListener);
        }
        if ((dirtyFlags & 0x46cL) != 0) {
            // This follows the same pairing as the email text: 0x46c matches the read above, and a
            // changed value echoes back through passwordListener.
            TextViewBindingAdapter.setText(this.passwordInput, fieldsPassword);
        }
        if ((dirtyFlags & 0x528L) != 0) {
            // Example: a new form (0x8) passes both 0x528 and 0x628, so both layouts get their
            // error ids re-applied in the same pass.
            TextFieldBindings.setErrorText(this.passwordLayout, passwordError);
        }
    }
}
