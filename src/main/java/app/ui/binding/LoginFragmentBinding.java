/*
 * Declares the view handles and variables for the login form layout: a crop image view, a logo,
 * email and password inputs with their layouts, a remember checkbox, several buttons, a barrier, a
 * guideline and a divider. The constructor only stores each view it is handed and passes the
 * binding component, root and local field count to the data binding base. Setting the view model
 * and the fragment is left to subclasses through the two abstract setters, which back the
 * protected fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talnora.ene.fragment.LogInBaseFragment;
import com.talnora.util.widgets.CropImageView;

import app.attachment.LoginViewModel;

abstract public class LoginFragmentBinding extends ViewDataBinding {

    // variables
    protected LoginViewModel mViewModel;
    /**
     * Both variable fields are null until a subclass setter assigns them; this class itself never
     * reads them.
     */
    protected LogInBaseFragment mFragment;
    // views
    public final Barrier buttonBarrier;
    public final CropImageView cropImageView;
    public final AppCompatButton loginButton;
    public final AppCompatButton registerButton;
    public final AppCompatButton forgotButton;
    public final AppCompatButton skipButton;
    public final AppCompatCheckBox rememberCheckBox;
    public final Guideline guideline;
    public final ImageView logoImage;
    public final TextInputEditText emailInput;
    public final Button submitButton;
    public final ConstraintLayout formLayout;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final View divider;

        protected LoginFragmentBinding(Object bindingComponent, View root, int localFieldCount
    , Barrier buttonBarrier
    , CropImageView cropImageView
    , AppCompatButton loginButton
    , AppCompatButton registerButton
    , AppCompatButton forgotButton
    , AppCompatButton skipButton
    , AppCompatCheckBox rememberCheckBox
    , Guideline guideline
    , ImageView logoImage
    , TextInputEditText emailInput
    , Button submitButton
    , ConstraintLayout formLayout
    , TextInputLayout emailLayout
    , TextInputEditText passwordInput
    , TextInputLayout passwordLayout
    , View divider) {
        // localFieldCount goes straight to the base class, which uses it to size the set of
        // observable fields it can track.
        super(bindingComponent, root, localFieldCount);
        this.buttonBarrier = buttonBarrier;
        this.cropImageView = cropImageView;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.forgotButton = forgotButton;
        this.skipButton = skipButton;
        this.rememberCheckBox = rememberCheckBox;
        this.guideline = guideline;
        this.logoImage = logoImage;
        this.emailInput = emailInput;
        this.submitButton = submitButton;
        this.formLayout = formLayout;
        this.emailLayout = emailLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.divider = divider;

    }

    /**
     * Each setter takes a variable the layout refers to; how it is stored and rebound depends on
     * the subclass.
     */
    public abstract void setViewModel(LoginViewModel ViewModel);

    public abstract void setFragment(LogInBaseFragment Fragment);

}
