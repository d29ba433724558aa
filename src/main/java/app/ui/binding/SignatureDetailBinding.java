/*
 * Abstract data-binding base for the signature editor screen. The constructor receives nine views
 * already resolved by a concrete subclass and stores them in public final fields for callers to
 * use directly. Two variables, the fragment and a SignatureEditorViewModel, are held in protected
 * fields. Subclasses must provide the setters that fill these fields and schedule any rebinding.
 */
package app.ui.binding;

import android.view.View;

abstract public class SignatureDetailBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.Button saveButton;
    public final androidx.core.widget.ContentLoadingProgressBar progressBar;
    public final com.talnora.ene.util.widgets.richeditor.RichEditor editor;
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
    public final com.google.android.material.switchmaterial.SwitchMaterial enabledSwitch;
    public final android.widget.Button cancelButton;
    public final com.talnora.ene.util.widgets.richeditor.RichTextBarView richTextBar;
    public final android.widget.ScrollView scrollView;
    public final com.google.android.material.textfield.TextInputEditText signatureInput;
    // variables
    protected com.talnora.ene.fragment.SignatureDetailFragment mSignatureDetailFragment;
    protected app.attachment.SignatureEditorViewModel mViewModel;

    /**
     * The view arguments arrive in a fixed parameter order. Subclasses pass array slots in that
     * order, so a mismatch would put the wrong view in a field, or fail at the cast where the
     * types differ.
     */
    protected SignatureDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button saveButton, androidx.core.widget.ContentLoadingProgressBar progressBar, com.talnora.ene.util.widgets.richeditor.RichEditor editor
        , androidx.constraintlayout.widget.ConstraintLayout containerLayout, com.google.android.material.switchmaterial.SwitchMaterial enabledSwitch
        , android.widget.Button cancelButton, com.talnora.ene.util.widgets.richeditor.RichTextBarView richTextBar
        , android.widget.ScrollView scrollView, com.google.android.material.textfield.TextInputEditText signatureInput
    ) {
        // The local field count goes to ViewDataBinding, which sizes its observed-field tracking
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.progressBar = progressBar;
        this.editor = editor;
        this.containerLayout = containerLayout;
        this.enabledSwitch = enabledSwitch;
        this.cancelButton = cancelButton;
        this.richTextBar = richTextBar;
        this.scrollView = scrollView;
        this.signatureInput = signatureInput;
    }

    /**
     * Each setter is left to the subclass, which decides which dirty bit to set and whether to
     * request a rebind.
     */
    public abstract void setSignatureDetailFragment(com.talnora.ene.fragment.SignatureDetailFragment SignatureDetailFragment);
    public abstract void setViewModel(app.attachment.SignatureEditorViewModel ViewModel);
}
