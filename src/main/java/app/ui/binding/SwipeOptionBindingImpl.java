/*
 * Binds a SwipeOptionModelUi to a row made of a label and a switch, and forwards switch changes to
 * a SwipeHandler. Each setter stores its variable, sets a dirty bit and requests a rebind.
 * executeBindings later takes a copy of the bits, clears them and updates only the views those
 * bits cover. The switch listener is a CheckedChangeListener that calls back into
 * onCheckedChanged, which reads the handler and option current at the moment of the change rather
 * than at bind time.
 */
package app.ui.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.talnora.ene.R;
import com.talnora.ene.model.modelUi.SwipeOptionModelUi;

import callback.CheckedChangeListener;
import mail.list.SwipeHandler;

public class SwipeOptionBindingImpl extends SwipeOptionBindingBase implements CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No views are mapped by id; mapBindings fills the three slots (root, label, toggle) from
        // the layout's binding tags, and the constructor then clears those tags.
        sViewsWithIds = null;
    }

    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Bit 0x1 means swipeHandler changed, 0x2 means swipeOption changed and 0x4 means a full
     * invalidation. The starting value of -1 keeps hasPendingBindings true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout root;

    public SwipeOptionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SwipeOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (android.widget.TextView) bindings[1],
                (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
        );
        this.root = (LinearLayout) bindings[0];
        {
            this.root.setTag(null);
        }
        this.label.setTag(null);
        this.toggle.setTag(null);

        {
            setRootTag(root);
        }

        // listeners
        checkedListener = new CheckedChangeListener(this, 1);
        // invalidateAll sets bit 0x4, which makes the first executeBindings attach checkedListener
        // to the toggle.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 17 and 21 go to the two setters; any other id returns false, so the caller knows the
        // variable does not belong to this layout.
        if (17 == variableId) {
            setSwipeHandler((SwipeHandler) variable);
        } else if (21 == variableId) {
            setSwipeOption((SwipeOptionModelUi) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets only bit 0x1, and executeBindings updates no view for that bit, because the handler is
     * read at click time in onCheckedChanged.
     */
    public void setSwipeHandler(@Nullable SwipeHandler SwipeHandler) {
        this.swipeHandler = SwipeHandler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Bit 0x2 falls inside the 0x6 mask, so the next executeBindings refreshes the background,
     * label, colors and switch state.
     */
    public void setSwipeOption(@Nullable SwipeOptionModelUi SwipeOption) {
        this.swipeOption = SwipeOption;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public final void onCheckedChanged(int localFieldId, CompoundButton checkbox, boolean isChecked) {
        SwipeHandler swipeHandler = this.swipeHandler;
        SwipeOptionModelUi swipeOption = this.swipeOption;

        // A null handler drops the event, while the option is passed on even when it is null.
        if (swipeHandler != null) {
            swipeHandler.onOptionCheckedChanged(isChecked, swipeOption);
        }
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during binding sets
            // fresh bits for the next pass, and those bits are not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SwipeOptionModelUi swipeOption = this.swipeOption;
        int swipeOptionLabel = 0;
        boolean swipeOptionIsChecked = false;
        int colorIfSwipeOptionIsEnabledOpenparColor_theme_background_header_sidebarCloseparColor_theme_disabledSpace0 = 0;
        int swipeOption_isEnabled_android_databinding_evaluations_if_not_ViewModelutils_widgets_EN_font_textPrimaryAndroidkotlinText_disabledSpace0 = 0;
        boolean notSwipeOptionIsChecked = false;
        boolean swipeOptionIsEnabled = false;

        if ((dirtyFlags & 0x6L) != 0) {
            // With a null option, checked and enabled stay false, so the row gets the disabled
            // colors and an unchecked switch.
            if (swipeOption != null) {
                swipeOptionLabel = swipeOption.getLabel();
                swipeOptionIsChecked = swipeOption.isChecked();
                swipeOptionIsEnabled = swipeOption.isEnabled();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (swipeOptionIsEnabled) {
                    dirtyFlags |= 0x50L;
                } else {
                    dirtyFlags |= 0x28L;
                }
            }
            notSwipeOptionIsChecked = !swipeOptionIsChecked;
            // For example, an enabled option picks the sidebar header background and the primary
            // text color, while a disabled one picks the disabled background and the disabled text
            // color.
            colorIfSwipeOptionIsEnabledOpenparColor_theme_background_header_sidebarCloseparColor_theme_disabledSpace0 = ViewDataBinding.getColorFromResource(root, swipeOptionIsEnabled ? R.color.themecolor_background_header_sidebar : R.color.themecolor_background_header_sidebar_disabled);
            swipeOption_isEnabled_android_databinding_evaluations_if_not_ViewModelutils_widgets_EN_font_textPrimaryAndroidkotlinText_disabledSpace0 = ViewDataBinding.getColorFromResource(label, swipeOptionIsEnabled ? R.color.themecolor_text_primary : R.color.themecolor_disabled);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.root, Converters.convertColorToDrawable(colorIfSwipeOptionIsEnabledOpenparColor_theme_background_header_sidebarCloseparColor_theme_disabledSpace0));
            this.label.setText(swipeOptionLabel);
            this.label.setTextColor(swipeOption_isEnabled_android_databinding_evaluations_if_not_ViewModelutils_widgets_EN_font_textPrimaryAndroidkotlinText_disabledSpace0);
            CompoundButtonBindingAdapter.setChecked(this.toggle, swipeOptionIsChecked);
            // a checked option can no longer be toggled off by the user
            this.toggle.setClickable(notSwipeOptionIsChecked);
            // Enabled comes from isEnabled separately from clickable, so an unchecked but disabled
            // option is clickable yet disabled.
            this.toggle.setEnabled(swipeOptionIsEnabled);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full invalidation. The second listener argument is null, so only
            // checked-change events are forwarded.
            CompoundButtonBindingAdapter.setListeners(this.toggle, checkedListener, null);
        }
    }
}
