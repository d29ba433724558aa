/*
 * Keeps the login form views in step with a LoginViewModel and a LogInBaseFragment through Android
 * data binding. Setters and observer callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, reads the model, and writes
 * only the views whose inputs changed, choosing them by bit mask. The three inverse listeners
 * carry user edits the other way, into the remember-me LiveData and the email and password fields.
 * The ClickHandler listeners route button taps through onClick. The full-rebind bit 0x400 is part
 * of every mask, so invalidateAll refreshes all views and attaches every listener.
 */
package app.ui.binding;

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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import adapter.ButtonBindings;
import ui.binding.TextFieldBindings;
import callback.ClickHandler;
import app.attachment.LoginViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talnora.ene.R;
import com.talnora.ene.fragment.LogInBaseFragment;
import com.talnora.ene.model.login.LoginFields;
import com.talnora.ene.model.login.LoginForm;
import com.talnora.util.widgets.CropImageView;

public class LoginFragmentBindingImpl extends LoginFragmentBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final NestedScrollView rootScrollView;
    @NonNull
    private final View.OnClickListener clickListener5;
    @NonNull
    private final View.OnClickListener clickListener1;
    @NonNull
    private final View.OnClickListener clickListener2;
    @NonNull
    private final View.OnClickListener clickListener3;
    @NonNull
    private final View.OnClickListener clickListener4;
    @NonNull
    private InverseBindingListener rememberMeListener;
    @NonNull
    private InverseBindingListener emailListener;
    @NonNull
    private InverseBindingListener passwordListener;
    /**
     * Pending-update bits: 0x1 is the slot-0 observable (the loading flag) and 0x2 is the slot-1
     * LiveData (remember-me). 0x4 is the whole LoginFields, 0x8 the whole LoginForm, 0x10 the
     * fragment, 0x20 the view model, 0x40 password, 0x80 email, 0x100 password error, 0x200 email
     * error, and 0x400 the full rebind.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_container, 12);
        sViewsWithIds.put(R.id.bg_image_view, 13);
        sViewsWithIds.put(R.id.imageview_lpn_title, 14);
        sViewsWithIds.put(R.id.guideline, 15);
        sViewsWithIds.put(R.id.barrier, 16);
        sViewsWithIds.put(R.id.separator, 17);
    }

    public LoginFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 18-entry array from the root, indexed by layout slot. Tagged views
        // land at their tag index, and the views in sViewsWithIds land at their mapped slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private LoginFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots this binding can register, matching the four cases
        // in onFieldChange.
        super(bindingComponent, root, 4
                , (Barrier) bindings[16]
                , (CropImageView) bindings[13]
                , (AppCompatButton) bindings[3]
                , (AppCompatButton) bindings[4]
                , (AppCompatButton) bindings[5]
                , (AppCompatButton) bindings[6]
                , (AppCompatCheckBox) bindings[7]
                , (Guideline) bindings[15]
                , (ImageView) bindings[14]
                , (TextInputEditText) bindings[11]
                , (Button) bindings[1]
                , (ConstraintLayout) bindings[12]
                , (TextInputLayout) bindings[10]
                , (TextInputEditText) bindings[9]
                , (TextInputLayout) bindings[8]
                , (View) bindings[17]
        );
        // Writes the checkbox state back into the view model's remember-me LiveData; the change is
        // dropped when the view model or the LiveData is null. setChecked in executeBindings reads
        // the same LiveData, so both directions share one value.
        this.rememberMeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of {@link CompoundButtonBindingAdapter#setChecked}.
                boolean newValue = rememberCheckBox.isChecked();
                LoginViewModel viewModel = LoginFragmentBindingImpl.this.mViewModel;
                if (viewModel != null) {
                    MutableLiveData<Boolean> rememberMeVar = viewModel.getRememberMeLive();
                    if (rememberMeVar != null) {
                        rememberMeVar.setValue(newValue);
                    }
                }
            }
        };
        // Copies the edited email text into LoginFields. The text is dropped if the view model,
        // the form or the fields object is null.
        this.emailListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of {@link TextViewBindingAdapter#setText}.
                String newValue = TextViewBindingAdapter.getTextString(emailInput);
                LoginViewModel viewModel = LoginFragmentBindingImpl.this.mViewModel;
                if (viewModel != null) {
                    LoginForm loginForm = viewModel.getLoginForm();
                    if (loginForm != null) {
                        LoginFields loginFields = loginForm.getFields();
                        if (loginFields != null) {
                            loginFields.setEmail(newValue);
                        }
                    }
                }
            }
        };
        // Copies the edited password text into LoginFields, with the same null checks along the
        // chain as the email listener.
        this.passwordListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of {@link TextViewBindingAdapter#setText}.
                String newValue = TextViewBindingAdapter.getTextString(passwordInput);
                LoginViewModel viewModel = LoginFragmentBindingImpl.this.mViewModel;
                if (viewModel != null) {
                    LoginForm loginForm = viewModel.getLoginForm();
                    if (loginForm != null) {
                        LoginFields loginFields = loginForm.getFields();
                        if (loginFields != null) {
                            loginFields.setPassword(newValue);
                        }
                    }
                }
            }
        };
        // -1 marks every bit dirty until invalidateAll below replaces it with the full-rebind bit
        // 0x400.
        this.mDirtyFlags = -1L;
        // Clears the layout tags that mapBindings used to find these views.
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.forgotButton.setTag(null);
        this.skipButton.setTag(null);
        this.rememberCheckBox.setTag(null);
        this.emailInput.setTag(null);
        this.submitButton.setTag(null);
        this.emailLayout.setTag(null);
        this.rootScrollView = (NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordLayout.setTag(null);
        setRootTag(root);
        // Each ClickHandler passes its number to onClick, which switches on it. executeBindings
        // wires number 1 to the submit button and numbers 2 to 5 to the login, register, forgot
        // and skip buttons.
        clickListener5 = new ClickHandler(this, 5);
        clickListener1 = new ClickHandler(this, 1);
        clickListener2 = new ClickHandler(this, 2);
        clickListener3 = new ClickHandler(this, 3);
        clickListener4 = new ClickHandler(this, 4);
        // Queues the first full bind; no view receives a value or listener until executeBindings
        // runs.
        invalidateAll();
    }

    /**
     * Reached for observable slot 0, which executeBindings registers as the view model's loading
     * flag. fieldId 0 means the whole object changed, and returning true asks for a rebind.
     */
    private boolean onChangeRememberMe(ObservableBoolean rememberMe, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the LoginForm. A whole-object change sets 0x8, passwordError sets 0x100 and
     * emailError sets 0x200. Any other property id returns false, so no rebind is queued.
     */
    private boolean onChangeLoginForm(LoginForm loginForm, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 45) {
            // passwordError
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 27) {
            // emailError
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds the LoginFields. A whole-object change sets 0x4, password sets 0x40 and email
     * sets 0x80.
     */
    private boolean onChangeLoginFields(LoginFields loginFields, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 44) {
            // password
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 26) {
            // email
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds the remember-me LiveData registered in executeBindings; a new value sets 0x2.
     */
    private boolean onChangeLoginState(MutableLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Checked under the same lock that guards every write to mDirtyFlags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, because 0x400 alone already selects every update
            // block in executeBindings.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration, so each cast must match what executeBindings registered in
        // that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeRememberMe((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeLoginState((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeLoginFields((LoginFields) object, fieldId);
            case 3 :
                return onChangeLoginForm((LoginForm) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 71 and 73 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, telling the caller the variable does not belong to this layout.
        if (71 == variableId) {
            setFragment((LogInBaseFragment) variable);
        }
        else if (73 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable LogInBaseFragment Fragment) {
        // Only the 0x410 masks use the fragment, so a new fragment re-reads just the password
        // focus listener. The click branches read mFragment at the moment of the tap.
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // 0x20 is in every mask except the full-rebind-only and fragment masks. A new view model
        // therefore re-reads all model values and re-registers the observables, which replaces
        // those of the previous model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each branch reads its current target and does nothing when that target is null, so a tap
        // before the variables are set is ignored.
        switch(sourceId) {
            case 1: {
                LoginViewModel viewModel = LoginFragmentBindingImpl.this.mViewModel;

                if (viewModel != null) {
                    viewModel.resetState();
                }
                break;
            }
            case 2: {
                LogInBaseFragment Fragment = LoginFragmentBindingImpl.this.mFragment;

                if (Fragment != null) {
                    Fragment.openCreateAccountPage();
                }
                break;
            }
            case 3: {
                LogInBaseFragment Fragment = LoginFragmentBindingImpl.this.mFragment;

                if (Fragment != null) {
                    Fragment.openForgotPasswordPage();
                }
                break;
            }
            case 4: {
                LogInBaseFragment Fragment = LoginFragmentBindingImpl.this.mFragment;

                if (Fragment != null) {
                    Fragment.openHelpPage();
                }
                break;
            }
            case 5: {
                LogInBaseFragment Fragment = LoginFragmentBindingImpl.this.mFragment;

                if (Fragment != null) {
                    Fragment.showConsentNotice();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        // Takes and clears the flags in one locked step, so bits set while this pass runs are kept
        // for the next pass.
        synchronized (this) {
            // Read the bitfield to local
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LogInBaseFragment fragment = LoginFragmentBindingImpl.this.mFragment;
        LoginViewModel viewModel = LoginFragmentBindingImpl.this.mViewModel;
        // The focus listener is fetched only on a full rebind or a fragment change. In any other
        // pass it stays null and is not applied, because the same 0x410 mask guards the apply
        // step.
        View.OnFocusChangeListener fragmentFocusListener =
                (dirtyFlags & 0x410L) != 0 && fragment != null ? fragment.getPasswordFocusListener() : null;
        int skipButtonVisibility;
        boolean rememberMeChecked;
        String submitButtonText;
        boolean inputsEnabled;
        String loginFieldsEmail;
        Integer loginFormPasswordError;
        String loginFieldsPassword;
        int progressBarVisibility;
        Integer loginFormEmailError;

        // 0x7ef covers every input bit except the fragment bit 0x10. When only the fragment
        // changed, the whole model block is skipped and the locals take defaults that no apply
        // block writes.
        if ((dirtyFlags & 0x7efL) != 0) {
            // GONE is the default; the skip button becomes VISIBLE only when the view model
            // reports consent granted.
            skipButtonVisibility = View.GONE;
            if ((dirtyFlags & 0x421L) != 0) {
                ObservableBoolean loading = null;
                if (viewModel != null) {
                    loading = viewModel.getLoading();
                }
                // Registering slot 0, even with null, replaces any earlier observable there, so
                // the loading flag of a swapped-out view model no longer triggers rebinds.
                updateRegistration(0, loading);
                boolean isLoading = false;
                if (loading != null) {
                    isLoading = loading.get();
                }
                if ((dirtyFlags & 0x421L) != 0) {
                    if (isLoading) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // Example: while loading is true, inputs are disabled, the progress bar is VISIBLE
                // and the submit label is empty. When loading is false this reverses, and the
                // label becomes the sign-in string.
                inputsEnabled = !isLoading;
                progressBarVisibility = isLoading ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x421L) != 0) {
                    if (!isLoading) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // the sign-in label is hidden while a login is in progress
                submitButtonText = !isLoading ? submitButton.getResources().getString(R.string.action_sign_in) : "";
            } else {
                submitButtonText = null;
                inputsEnabled = false;
                progressBarVisibility = 0;
            }
            if ((dirtyFlags & 0x422L) != 0) {
                LiveData<Boolean> rememberMe = null;
                if (viewModel != null) {
                    rememberMe = viewModel.getRememberMeLive();
                }
                updateLiveDataRegistration(1, rememberMe);
                // safeUnbox turns a null LiveData value into false, so an unset remember-me value
                // leaves the box unchecked.
                rememberMeChecked = ViewDataBinding.safeUnbox(rememberMe != null ? rememberMe.getValue() : null);
            } else {
                rememberMeChecked = false;
            }
            if ((dirtyFlags & 0x420L) != 0) {
                boolean consentNoticeVisible = false;
                if (viewModel != null) {
                    consentNoticeVisible = viewModel.isConsentGranted();
                }
                if ((dirtyFlags & 0x420L) != 0) {
                    if (consentNoticeVisible) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if (consentNoticeVisible) {
                    skipButtonVisibility = View.VISIBLE;
                }
            } else {
                // This value is never applied, because the 0x420 apply block below uses the same
                // mask that just failed.
                skipButtonVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x7ecL) != 0) {
                LoginForm loginForm = null;
                if (viewModel != null) {
                    loginForm = viewModel.getLoginForm();
                }
                updateRegistration(3, loginForm);
                // Each getter runs only when its own mask hits, so a change to one property does
                // not re-read the others. Values left unread stay null, and the same masks skip
                // their apply blocks.
                if ((dirtyFlags & 0x528L) != 0 && loginForm != null) {
                    loginFormPasswordError = loginForm.getPasswordError();
                } else {
                    loginFormPasswordError = null;
                }
                loginFormEmailError = (dirtyFlags & 0x628L) != 0 && loginForm != null ? loginForm.getEmailError() : null;
                // Example: only the email property changed (0x80). 0x7ec and 0x4ec hit, so the
                // form and fields are read and re-registered, and 0x4ac hits so the email is read.
                // 0x528, 0x628 and 0x46c miss, so the only view write below is emailInput's text.
                if ((dirtyFlags & 0x4ecL) != 0) {
                    LoginFields loginFormFields = null;
                    if (loginForm != null) {
                        loginFormFields = loginForm.getFields();
                    }
                    updateRegistration(2, loginFormFields);
                    if ((dirtyFlags & 0x4acL) != 0 && loginFormFields != null) {
                        loginFieldsEmail = loginFormFields.getEmail();
                    } else {
                        loginFieldsEmail = null;
                    }
                    if ((dirtyFlags & 0x46cL) != 0 && loginFormFields != null) {
                        loginFieldsPassword = loginFormFields.getPassword();
                    } else {
                        loginFieldsPassword = null;
                    }
                } else {
                    loginFieldsPassword = null;
                    loginFieldsEmail = null;
                }
            } else {
                loginFieldsPassword = null;
                loginFormPasswordError = null;
                loginFieldsEmail = null;
                loginFormEmailError = null;
            }
        } else {
            submitButtonText = null;
            loginFieldsPassword = null;
            loginFormPasswordError = null;
            loginFieldsEmail = null;
            inputsEnabled = false;
            progressBarVisibility = 0;
            rememberMeChecked = false;
            skipButtonVisibility = 0;
            loginFormEmailError = null;
        }
        // 0x421 covers the full rebind, a view-model change and a loading change. setOnClick ties
        // the submit button's clickable state to inputsEnabled, so the button does not respond
        // while loading.
        if ((dirtyFlags & 0x421L) != 0) {
            this.loginButton.setEnabled(inputsEnabled);
            this.registerButton.setEnabled(inputsEnabled);
            this.forgotButton.setEnabled(inputsEnabled);
            this.skipButton.setEnabled(inputsEnabled);
            this.rememberCheckBox.setEnabled(inputsEnabled);
            this.emailInput.setEnabled(inputsEnabled);
            ButtonBindings.setButtonEnabled(this.submitButton, inputsEnabled);
            TextViewBindingAdapter.setText(this.submitButton, submitButtonText);
            ViewBindingAdapter.setOnClick(this.submitButton, clickListener1, inputsEnabled);
            this.progressBar.setVisibility(progressBarVisibility);
            this.passwordInput.setEnabled(inputsEnabled);
        }
        // These listeners are attached only on a full rebind, because the listener objects are
        // never replaced and they read the model when they fire.
        if ((dirtyFlags & 0x400L) != 0) {
            this.loginButton.setOnClickListener(clickListener2);
            this.registerButton.setOnClickListener(clickListener3);
            this.forgotButton.setOnClickListener(clickListener4);
            this.skipButton.setOnClickListener(clickListener5);
            CompoundButtonBindingAdapter.setListeners(this.rememberCheckBox, null, rememberMeListener);
            // Only the attribute-changed listener is passed, so each edit calls emailListener,
            // which writes the text into LoginFields.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, emailListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordListener);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            this.skipButton.setVisibility(skipButtonVisibility);
        }
        if ((dirtyFlags & 0x422L) != 0) {
            // setChecked skips the write when the box already has that state, so pushing the value
            // back does not bounce through rememberMeListener again.
            CompoundButtonBindingAdapter.setChecked(this.rememberCheckBox, rememberMeChecked);
        }
        if ((dirtyFlags & 0x4acL) != 0) {
            // setText leaves the view alone when the text already matches, so an echo of the
            // user's own edit does not reset the field.
            TextViewBindingAdapter.setText(this.emailInput, loginFieldsEmail);
        }
        if ((dirtyFlags & 0x628L) != 0) {
            TextFieldBindings.setErrorText(this.emailLayout, loginFormEmailError);
        }
        if ((dirtyFlags & 0x410L) != 0) {
            // Applied on a full rebind or a fragment change. The listener passed is null when the
            // fragment is null.
            TextFieldBindings.setOnFocusChangeListenerIfUnset(this.passwordInput, fragmentFocusListener);
        }
        if ((dirtyFlags & 0x46cL) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, loginFieldsPassword);
        }
        if ((dirtyFlags & 0x528L) != 0) {
            // A null error reaches setErrorText whenever the view model or its form is null.
            TextFieldBindings.setErrorText(this.passwordLayout, loginFormPasswordError);
        }
    }
}
