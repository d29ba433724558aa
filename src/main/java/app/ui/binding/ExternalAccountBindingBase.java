/*
 * Declares the typed view references of the external account form and a view model field, and
 * leaves all binding logic to ExternalAccountBinding. The constructor receives each view already
 * cast by that subclass and assigns it to a public final field. Callers therefore reach the form's
 * edit texts, labels, row layouts, separators, button and progress bar directly. setViewModel is
 * the one abstract method the subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import app.attachment.ExternalAccountViewModel;

public abstract class ExternalAccountBindingBase extends ViewDataBinding {

    /**
     * Passed first to the constructor, although it sits at index 22 in ExternalAccountBinding's
     * array. The parameter order, not the index order, decides which view lands in which field.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final Button externalAccountButton;
    @NonNull
    public final EditText imapEditText;
    @NonNull
    public final LinearLayout imapLayout;
    @NonNull
    public final TextView imapTextView;
    @NonNull
    public final EditText passwordEditText;
    @NonNull
    public final LinearLayout passwordLayout;
    @NonNull
    public final TextView passwordTextView;
    @NonNull
    public final EditText portEditText;
    @NonNull
    public final LinearLayout portLayout;
    @NonNull
    public final TextView portTextView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final EditText usernameEditText;
    @NonNull
    public final LinearLayout usernameLayout;
    @NonNull
    public final TextView usernameTextView;
    @NonNull
    public final View separator1;
    @NonNull
    public final View separator2;
    @NonNull
    public final View separator3;
    @NonNull
    public final View separator4;
    @NonNull
    public final View separator5;
    @NonNull
    public final View separator6;
    @NonNull
    public final View separator7;
    // bindable
    protected ExternalAccountViewModel viewModel;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable slots;
     * ExternalAccountBinding passes 0. The subclass's call must match this parameter order
     * position by position. Several parameters share a type (four EditText, four TextView, four
     * LinearLayout, seven View), so a swap would still compile.
     */
    protected ExternalAccountBindingBase(Object bindingComponent, View root, int localFieldCount
            , ContentLoadingProgressBar progressBar
            , Button externalAccountButton
            , EditText imapEditText
            , LinearLayout imapLayout
            , TextView imapTextView
            , EditText passwordEditText
            , LinearLayout passwordLayout
            , TextView passwordTextView
            , EditText portEditText
            , LinearLayout portLayout
            , TextView portTextView
            , ScrollView scrollView
            , EditText usernameEditText
            , LinearLayout usernameLayout
            , TextView usernameTextView
            , View separator1
            , View separator2
            , View separator3
            , View separator4
            , View separator5
            , View separator6
            , View separator7
    ) {
        super(bindingComponent, root, localFieldCount);

        this.progressBar = progressBar;
        this.externalAccountButton = externalAccountButton;
        this.imapEditText = imapEditText;
        this.imapLayout = imapLayout;
        this.imapTextView = imapTextView;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.passwordTextView = passwordTextView;
        this.portEditText = portEditText;
        this.portLayout = portLayout;
        this.portTextView = portTextView;
        this.scrollView = scrollView;
        this.usernameEditText = usernameEditText;
        this.usernameLayout = usernameLayout;
        this.usernameTextView = usernameTextView;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.separator4 = separator4;
        this.separator5 = separator5;
        this.separator6 = separator6;
        this.separator7 = separator7;
    }

    /**
     * Implemented by ExternalAccountBinding, which also reaches it through setVariable with id 73.
     */
    public abstract void setViewModel(@Nullable ExternalAccountViewModel viewModel);

}
