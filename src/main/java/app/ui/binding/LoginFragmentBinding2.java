/*
 * Data binding for the login screen that keeps its text fields, buttons, progress bar and
 * remember-me checkbox in step with a LoginViewModel and a LogInBaseFragment. Observed objects
 * report changes through onFieldChange, which sets bits in mDirtyFlags. requestRebind later runs
 * executeBindings, which snapshots and clears those bits and refreshes only the views whose mask
 * matches. Inverse listeners push edited email, password and checkbox state back into the model,
 * and ClickHandler routes taps by id to onClick. Every read and write of mDirtyFlags is
 * synchronized on this binding, so bits raised during a pass survive for the next one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talnora.ene.R;
import com.talnora.ene.fragment.LogInBaseFragment;
import com.talnora.ene.model.login.LoginFields;
import com.talnora.ene.model.login.LoginForm;
import com.talnora.util.widgets.CropImageView;
import app.attachment.LoginViewModel;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import callback.ClickHandler;
import ui.binding.TextFieldBindings;

public class LoginFragmentBinding2 extends LoginFragmentBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that take part in no expression to their slots in the 17-entry array
     * filled by mapBindings; the private constructor passes these slots to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Each ClickHandler carries the numeric id that onClick switches on; all five are created once
     * and attached to views only in the bit-1024 block of executeBindings.
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;
    /**
     * Called by the checkbox and text watchers installed in executeBindings; each copies the
     * view's current state into the view model's remember-me LiveData or LoginFields.
     */
    private InverseBindingListener checkedListener;
    private InverseBindingListener emailListener;
    private InverseBindingListener passwordListener;
    // Each bit marks a binding that must be refreshed; 1024 refreshes everything.
    private long mDirtyFlags;
    private final NestedScrollView mboundView1;
    private final ProgressBar mboundView2;

    static {
        sViewsWithIds.put(R.id.login_container, 12);
        sViewsWithIds.put(R.id.bg_image_view, 13);
        sViewsWithIds.put(R.id.imageview_lpn_title, 14);
        sViewsWithIds.put(R.id.barrier, 15);
        sViewsWithIds.put(R.id.separator, 16);
    }

    public LoginFragmentBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills an array of 17 views, which the private
        // constructor unpacks by slot number.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private LoginFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The 4 is the count of local observable slots (loading flag, remember-me LiveData,
        // LoginFields, LoginForm), matching ids 0 to 3 in onFieldChange; slot numbers in the casts
        // must match sViewsWithIds, e.g. bg_image_view is objects[13].
        super(bindingComponent, root, 4, (Barrier) objects[15], (CropImageView) objects[13], (AppCompatButton) objects[3], (AppCompatButton) objects[4], (AppCompatButton) objects[5], (AppCompatButton) objects[6], (AppCompatCheckBox) objects[7], null, (ImageView) objects[14], (TextInputEditText) objects[11], (Button) objects[1], (ConstraintLayout) objects[12], (TextInputLayout) objects[10], (TextInputEditText) objects[9], (TextInputLayout) objects[8], (View) objects[16]);
        this.checkedListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes back only when both the view model and its remember-me LiveData exist;
                // otherwise the toggle is stored nowhere.
                boolean checked = LoginFragmentBinding2.this.rememberCheckBox.isChecked();
                LoginViewModel viewModel = LoginFragmentBinding2.this.mViewModel;
                if (viewModel != null) {
                    MutableLiveData<Boolean> rememberMe = viewModel.getRememberMeLive();
                    if (rememberMe != null) {
                        rememberMe.setValue(checked);
                    }
                }
            }
        };
        this.emailListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // A null view model, form or fields discards the typed email instead of throwing;
                // the password listener below follows the same chain.
                String email = TextViewBindingAdapter.getTextString(LoginFragmentBinding2.this.emailInput);
                LoginViewModel viewModel = LoginFragmentBinding2.this.mViewModel;
                if (viewModel != null) {
                    LoginForm loginForm = viewModel.getLoginForm();
                    if (loginForm != null) {
                        LoginFields loginFields = loginForm.getFields();
                        if (loginFields != null) {
                            loginFields.setEmail(email);
                        }
                    }
                }
            }
        };
        this.passwordListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String password = TextViewBindingAdapter.getTextString(LoginFragmentBinding2.this.passwordInput);
                LoginViewModel viewModel = LoginFragmentBinding2.this.mViewModel;
                if (viewModel != null) {
                    LoginForm loginForm = viewModel.getLoginForm();
                    if (loginForm != null) {
                        LoginFields loginFields = loginForm.getFields();
                        if (loginFields != null) {
                            loginFields.setPassword(password);
                        }
                    }
                }
            }
        };
        // Every bit set makes hasPendingBindings report true before the first pass; invalidateAll
        // at the end narrows this to 1024.
        this.mDirtyFlags = -1;
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.forgotButton.setTag(null);
        this.skipButton.setTag(null);
        this.rememberCheckBox.setTag(null);
        this.emailInput.setTag(null);
        this.submitButton.setTag(null);
        this.emailLayout.setTag(null);
        this.mboundView1 = (NestedScrollView) objects[0];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ProgressBar) objects[2];
        this.mboundView2.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordLayout.setTag(null);
        setRootTag(root);
        // mCallback2 goes on loginButton, 3 on registerButton, 4 on forgotButton, 5 on skipButton
        // and 1 on submitButton, as wired in executeBindings.
        this.mCallback4 = new ClickHandler(this, 4);
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback5 = new ClickHandler(this, 5);
        this.mCallback3 = new ClickHandler(this, 3);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 1024 is part of every mask tested in executeBindings, so
            // this bit alone forces each view update and the one-time listener setup.
            this.mDirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeFlagObservable((ObservableBoolean) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeLoginResult((MutableLiveData) object, fieldId);
        }
        if (localFieldId == 2) {
            return onChangeFormFields((LoginFields) object, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onChangeFormState((LoginForm) object, fieldId);
    }

    private boolean onChangeFlagObservable(ObservableBoolean flagObservable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeLoginResult(MutableLiveData loginResult, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeFormFields(LoginFields formFields, int fieldId) {
        // fieldId 0 (whole object) sets bit 4, which refreshes both text fields; 44 sets 64, read
        // only by the password-text mask 1132; 26 sets 128, read only by the email-text mask 1196.
        // Example: id 26 gives dirty 128, so executeBindings reloads emailInput and leaves
        // passwordInput alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 26) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
    }

    private boolean onChangeFormState(LoginForm viewModelFormState, int fieldId) {
        // Same scheme for the form: 0 sets 8 (both errors and both texts), 45 sets 256 (password
        // error, mask 1320), 27 sets 512 (email error, mask 1576).
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId != 27) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 71 selects the fragment and 73 the view model; any other id returns false and changes
        // nothing.
        if (71 == variableId) {
            setFragment((LogInBaseFragment) variable);
        } else if (73 != variableId) {
            return false;
        } else {
            setViewModel((LoginViewModel) variable);
        }
        return true;
    }

    @Override
    public void setFragment(LogInBaseFragment Fragment) {
        // Bit 16 sits only in the focus-listener mask 1040, not in 2031, so a new fragment
        // refreshes just the password focus listener; click callbacks read mFragment at tap time
        // and need no rebind.
        this.mFragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        // Bit 32 is in every value mask except 1040, so a new view model re-registers all
        // observers and refreshes every model-driven view.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        int i = sourceId;
        if (i != 1) {
            if (i == 2) {
                LogInBaseFragment Fragment = this.mFragment;
                if (Fragment != null) {
                    Fragment.openCreateAccountPage();
                }
            } else if (i == 3) {
                LogInBaseFragment Fragment2 = this.mFragment;
                if (Fragment2 != null) {
                    Fragment2.openForgotPasswordPage();
                }
            } else if (i == 4) {
                LogInBaseFragment Fragment3 = this.mFragment;
                if (Fragment3 != null) {
                    Fragment3.openHelpPage();
                }
            } else if (i == 5) {
                LogInBaseFragment Fragment4 = this.mFragment;
                if (Fragment4 != null) {
                    Fragment4.showConsentNotice();
                }
            }
        } else {
            LoginViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                viewModel.resetState();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, then work on the local copy; changes arriving while
        // views update set fresh bits and trigger another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LogInBaseFragment Fragment = this.mFragment;
        LoginViewModel viewModel = this.mViewModel;
        View.OnFocusChangeListener passwordInputFocusedFrameGainedFocusListener;
        // The fragment is asked for its focus listener only when bit 16 or 1024 is set, which is
        // also the only case where the listener is applied.
        if ((dirtyFlags & 1040) == 0 || Fragment == null) {
            passwordInputFocusedFrameGainedFocusListener = null;
        } else {
            passwordInputFocusedFrameGainedFocusListener = Fragment.getPasswordFocusListener();
        }
        int skipButtonVisibility;
        boolean rememberMeValue;
        String buttonText;
        boolean passwordEnabled2;
        String emailValue;
        Integer passwordError;
        String passwordValue;
        int progressBarVisibility;
        Integer emailError;
        // 2031 is every input bit except the fragment's 16. The null and false defaults in the
        // else branches are never written to views, because each setter below is gated by the same
        // mask that computed its value.
        if ((dirtyFlags & 2031) != 0) {
            // While loading, the inputs and submit click are disabled, the progress bar is VISIBLE
            // (0) and the submit label is blank; otherwise inputs are enabled, the bar is GONE (8)
            // and the label is action_sign_in. A missing view model counts as not loading.
            long loadingFlags = dirtyFlags & 1057;
            skipButtonVisibility = 8;
            if (loadingFlags != 0) {
                ObservableBoolean observableBoolean;
                if (viewModel != null) {
                    observableBoolean = viewModel.getLoading();
                } else {
                    observableBoolean = null;
                }
                // Re-registering slot 0 moves the observer to whatever ObservableBoolean the
                // current view model returns, or detaches it when there is none.
                updateRegistration(0, observableBoolean);
                boolean loading = observableBoolean != null ? observableBoolean.get() : false;
                if (loadingFlags != 0) {
                    dirtyFlags |= loading ? 65536 : 32768;
                }
                passwordEnabled2 = !loading;
                if (loading) {
                    progressBarVisibility = 0;
                } else {
                    progressBarVisibility = 8;
                }
                boolean showButtonText = !loading;
                if ((dirtyFlags & 1057) != 0) {
                    dirtyFlags |= showButtonText ? 4096 : 2048;
                }
                if (showButtonText) {
                    buttonText = this.submitButton.getResources().getString(R.string.action_sign_in);
                } else {
                    buttonText = "";
                }
            } else {
                buttonText = null;
                passwordEnabled2 = false;
                progressBarVisibility = 0;
            }
            if ((dirtyFlags & 1058) != 0) {
                // Once registered on slot 1, a new LiveData value arrives later as bit 2;
                // safeUnbox turns a null value into false.
                LiveData<Boolean> rememberMeLive = viewModel != null ? viewModel.getRememberMeLive() : null;
                updateLiveDataRegistration(1, rememberMeLive);
                rememberMeValue = ViewDataBinding.safeUnbox(rememberMeLive != null ? rememberMeLive.getValue() : null);
            } else {
                rememberMeValue = false;
            }
            // The skip button starts GONE (8) and becomes VISIBLE only when isConsentGranted
            // returns true; with no view model it stays hidden.
            long consentFlags = dirtyFlags & 1056;
            if (consentFlags != 0) {
                boolean consentAvailable;
                if (viewModel != null) {
                    consentAvailable = viewModel.isConsentGranted();
                } else {
                    consentAvailable = false;
                }
                if (consentFlags != 0) {
                    dirtyFlags |= consentAvailable ? 16384 : 8192;
                }
                if (consentAvailable) {
                    skipButtonVisibility = 0;
                }
            } else {
                skipButtonVisibility = 0;
            }
            if ((dirtyFlags & 2028) != 0) {
                // Form and fields are re-registered on slots 3 and 2 before reading, so replacing
                // either object also moves its observer; each value is read only when one of its
                // own bits is set.
                LoginForm formState = viewModel != null ? viewModel.getLoginForm() : null;
                updateRegistration(3, formState);
                if ((dirtyFlags & 1320) != 0 && formState != null) {
                    passwordError = formState.getPasswordError();
                } else {
                    passwordError = null;
                }
                emailError = (dirtyFlags & 1576) != 0 && formState != null ? formState.getEmailError() : null;
                if ((dirtyFlags & 1260) != 0) {
                    LoginFields loginFields = formState != null ? formState.getFields() : null;
                    updateRegistration(2, loginFields);
                    if ((dirtyFlags & 1196) != 0 && loginFields != null) {
                        emailValue = loginFields.getEmail();
                    } else {
                        emailValue = null;
                    }
                    if ((dirtyFlags & 1132) != 0 && loginFields != null) {
                        passwordValue = loginFields.getPassword();
                    } else {
                        passwordValue = null;
                    }
                } else {
                    passwordValue = null;
                    emailValue = null;
                }
            } else {
                passwordValue = null;
                passwordError = null;
                emailValue = null;
                emailError = null;
            }
        } else {
            buttonText = null;
            passwordValue = null;
            passwordError = null;
            emailValue = null;
            passwordEnabled2 = false;
            progressBarVisibility = 0;
            rememberMeValue = false;
            skipButtonVisibility = 0;
            emailError = null;
        }
        // Runs on the first pass and after invalidateAll: attaches click callbacks and the inverse
        // listeners that carry user edits back to the model.
        if ((dirtyFlags & 1024) != 0) {
            this.loginButton.setOnClickListener(this.mCallback2);
            this.registerButton.setOnClickListener(this.mCallback3);
            this.forgotButton.setOnClickListener(this.mCallback4);
            this.skipButton.setOnClickListener(this.mCallback5);
            CompoundButtonBindingAdapter.setListeners(this.rememberCheckBox, null, this.checkedListener);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.emailListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordListener);
        }
        if ((dirtyFlags & 1057) != 0) {
            this.skipButton.setEnabled(passwordEnabled2);
            this.rememberCheckBox.setEnabled(passwordEnabled2);
            this.emailInput.setEnabled(passwordEnabled2);
            TextViewBindingAdapter.setText(this.submitButton, buttonText);
            // Installs mCallback1 and makes the submit button clickable only when not loading.
            ViewBindingAdapter.setOnClick(this.submitButton, this.mCallback1, passwordEnabled2);
            this.mboundView2.setVisibility(progressBarVisibility);
            this.passwordInput.setEnabled(passwordEnabled2);
        }
        if ((dirtyFlags & 1056) != 0) {
            this.skipButton.setVisibility(skipButtonVisibility);
        }
        if ((dirtyFlags & 1058) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.rememberCheckBox, rememberMeValue);
        }
        if ((dirtyFlags & 1196) != 0) {
            // Pushes model text into the field; the text watcher from the 1024 block carries user
            // edits the other way.
            TextViewBindingAdapter.setText(this.emailInput, emailValue);
        }
        if ((dirtyFlags & 1576) != 0) {
            // A null Integer means no form or no reported error; the error goes to the enclosing
            // TextInputLayout, not the edit text.
            TextFieldBindings.setErrorText(this.emailLayout, emailError);
        }
        if ((dirtyFlags & 1040) != 0) {
            // With no fragment, or when only model bits are dirty, the passed listener is null.
            TextFieldBindings.setOnFocusChangeListenerIfUnset(this.passwordInput, passwordInputFocusedFrameGainedFocusListener);
        }
        if ((dirtyFlags & 1132) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, passwordValue);
        }
        if ((dirtyFlags & 1320) != 0) {
            TextFieldBindings.setErrorText(this.passwordLayout, passwordError);
        }
    }
}
