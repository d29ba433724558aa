/*
 * Abstract base binding for an account row layout. It holds the email, name and avatar views that
 * a subclass constructor passes in, plus the accountInfo variable that the subclass's
 * executeBindings reads.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.ene.model.AccountInformation;

public abstract class AccountInfoBinding extends androidx.databinding.ViewDataBinding {

    // variables
    protected AccountInformation accountInfo;
    // views
    public final TextView emailView;
    public final TextView nameView;
    public final ImageView avatarView;

    /**
     * Subclasses look up the views first and pass them in; the local field count goes straight to
     * ViewDataBinding.
     */
    protected AccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView emailView, TextView nameView, ImageView avatarView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailView = emailView;
        this.nameView = nameView;
        this.avatarView = avatarView;
    }
}
