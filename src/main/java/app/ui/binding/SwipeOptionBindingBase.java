/*
 * Base binding for a row with a label and a switch. It holds the two views, plus the handler and
 * option variables that a subclass sets and binds.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.modelUi.SwipeOptionModelUi;

import mail.list.SwipeHandler;

public abstract class SwipeOptionBindingBase extends ViewDataBinding {


    public final android.widget.TextView label;
    public final com.google.android.material.switchmaterial.SwitchMaterial toggle;

    /**
     * Both variables start as null and are assigned only by subclass setters.
     */
    @Nullable
    protected SwipeHandler swipeHandler;
    @Nullable
    protected SwipeOptionModelUi swipeOption;

    protected SwipeOptionBindingBase(Object bindingComponent, View root, int localFieldCount,
                                     android.widget.TextView label, com.google.android.material.switchmaterial.SwitchMaterial toggle) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
        this.toggle = toggle;
    }

}
