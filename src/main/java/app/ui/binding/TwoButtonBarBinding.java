/*
 * Abstract binding base holding a root LinearLayout plus negative and positive buttons. A subclass
 * such as FeedbackDialogBinding maps the views and passes them to the constructor, which keeps
 * each one in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TwoButtonBarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final Button negativeButton;
    @NonNull
    public final Button positiveButton;

    protected TwoButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout rootLayout, Button negativeButton, Button positiveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

}
