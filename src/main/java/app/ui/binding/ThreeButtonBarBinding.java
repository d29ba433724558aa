/*
 * Abstract binding base holding a root LinearLayout and negative, neutral and positive buttons. A
 * subclass maps the views and passes them to the constructor, which stores each one in its final
 * field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThreeButtonBarBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final Button negativeButton;
    @NonNull
    public final Button neutralButton;
    @NonNull
    public final Button positiveButton;

    /**
     * The buttons arrive in negative, neutral, positive order, whatever their slot numbers.
     */
    protected ThreeButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, Button negativeButton, Button neutralButton, Button positiveButton
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.rootLayout = rootLayout;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.positiveButton = positiveButton;
    }
}
