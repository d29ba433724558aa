/*
 * Binds one signature list row to a SignatureEntity, to an ObservableBoolean that switches the row
 * between normal and disabled styling, and to an ActionCallback that receives row clicks. Setters
 * OR bits into mDirtyFlags and request a rebind. executeBindings clears those bits under the lock,
 * then refreshes the texts when the signature changes and the icon, colours and clickability when
 * the disabled flag changes. Only the disabled flag is observed, through slot 0, so changes inside
 * the entity are not picked up until setSignature runs again.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import callback.ClickHandler;
import com.talnora.ene.R;
import com.talnora.ene.model.response.SignatureEntity;
import mail.list.ActionCallback;
import mail.list.SignatureViewModel;

public class SignatureItemBinding2 extends SignatureItemBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout container;
    @NonNull
    private final TextView signPlainTextView;
    @NonNull
    private final View.OnClickListener clickListener;
    /**
     * Pending-update bits: 0x1 is the disabled flag, 0x2 the signature, 0x4 the callback and 0x8 a
     * full rebind.
     */
    private long mDirtyFlags;

    public SignatureItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-entry array. Slots 0 and 4 are kept in this class, and slots 1 to
        // 3 go to the superclass fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SignatureItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable slots; the disabled flag is the only observable this
        // binding registers.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        // -1 marks all bits dirty until invalidateAll sets the full-rebind bit 0x8.
        this.mDirtyFlags = -1L;
        this.signatureImage.setTag(null);
        this.titleText.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.signPlainTextView = (TextView) bindings[4];
        this.signPlainTextView.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        // There is only one click source, so onClick ignores the id it receives.
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Only a whole-object change (fieldId 0) of the registered flag sets 0x1, and
     * ObservableBoolean reports its set calls with that id.
     */
    private boolean onChangeDisabled(ObservableBoolean observer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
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
            // 0x8 is part of both update masks, so every view is refreshed.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDisabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 61, 17 and 40 match those the setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (61 == variableId) {
            setSignature((SignatureEntity) variable);
        }
        else if (17 == variableId) {
            setListener((SignatureViewModel) variable);
        }
        else if (40 == variableId) {
            setDisabled((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(@Nullable SignatureViewModel Listener) {
        this.mCallback = Listener;
        synchronized (this) {
            // No mask in executeBindings includes 0x4, so setting the callback refreshes no view.
            // onClick reads the callback when the row is tapped.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        SignatureEntity signature = this.mSignature;
        ActionCallback callback = this.mCallback;
        // Only the callback is checked, so a null signature is passed on as it is.
        if (callback != null) {
            callback.onItemClick(signature);
        }
    }

    public void setDisabled(@Nullable ObservableBoolean Disabled) {
        // Registers the new flag in slot 0 before storing it. This drops the observer on any
        // earlier flag, so only the current flag can reach onChangeDisabled.
        updateRegistration(0, Disabled);
        this.mIsExpanded = Disabled;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public void setSignature(@Nullable SignatureEntity Signature) {
        this.mSignature = Signature;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignatureEntity signature = this.mSignature;
        ObservableBoolean disabled = this.mIsExpanded;
        Drawable arrowDrawable = null;
        String sSignPlainText;
        String sSignName;
        int signatureSignDefaultViewVISIBLEViewGONE;

        // 0xa means a signature change or a full rebind. A null signature gives null texts and a
        // GONE title, because sSignDefault falls back to false.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean sSignDefault;
            if (signature != null) {
                sSignPlainText = signature.getSignPlainText();
                sSignDefault = signature.getSignDefault();
                sSignName = signature.getSignName();
            } else {
                sSignName = null;
                sSignPlainText = null;
                sSignDefault = false;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (sSignDefault) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The title shows only for the default signature: getSignDefault returning true gives
            // VISIBLE, and false gives GONE.
            signatureSignDefaultViewVISIBLEViewGONE = sSignDefault ? View.VISIBLE : View.GONE;
        } else {
            sSignName = null;
            sSignPlainText = null;
            signatureSignDefaultViewVISIBLEViewGONE = 0;
        }
        int containerColor;
        boolean clickable;
        int titleTextColor = 0;
        int signPlainTextColor;
        int dateTextColor;
        // 0x9 means a disabled-flag change or a full rebind; a null flag counts as not disabled.
        if ((dirtyFlags & 0x9L) != 0) {
            boolean disabledValue = false;
            if (disabled != null) {
                disabledValue = disabled.get();
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (disabledValue) {
                    dirtyFlags |= 0xaa20L;
                } else {
                    dirtyFlags |= 0x5510L;
                }
            }
            // Example: with the flag true, the row gets the disabled arrow, the disabled header
            // background, themecolor_disabled on all three texts, and clickable false. With the
            // flag false it gets the normal drawable and colours and becomes clickable.
            arrowDrawable = AppCompatResources.getDrawable(this.signatureImage.getContext(),
                    disabledValue ? R.drawable.arrow_right_disabled : R.drawable.arrow_right);
            containerColor = ViewDataBinding.getColorFromResource(container,
                    disabledValue ? R.color.themecolor_background_header_sidebar_disabled
                    : R.color.themecolor_background_header_sidebar);
            clickable = !disabledValue;
            titleTextColor = ViewDataBinding.getColorFromResource(titleText,
                    disabledValue ? R.color.themecolor_disabled : R.color.themecolor_text_primary);
            signPlainTextColor = ViewDataBinding.getColorFromResource(signPlainTextView,
                    disabledValue ? R.color.themecolor_disabled : R.color.themecolor_text_primary);
            dateTextColor = ViewDataBinding.getColorFromResource(dateText,
                    disabledValue ? R.color.themecolor_disabled : R.color.themecolor_text_primary);
        } else {
            dateTextColor = 0;
            signPlainTextColor = 0;
            containerColor = 0;
            clickable = false;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.signatureImage, arrowDrawable);
            this.titleText.setTextColor(titleTextColor);
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(containerColor));
            // With clickable false the container is marked not clickable, so taps on a disabled
            // row do not reach onClick.
            ViewBindingAdapter.setOnClick(this.container, clickListener, clickable);
            this.signPlainTextView.setTextColor(signPlainTextColor);
            this.dateText.setTextColor(dateTextColor);
        }
        // The writes use the same mask that gated the reads, so the null defaults from the skipped
        // branch are never written to the views.
        if ((dirtyFlags & 0xaL) != 0) {
            this.titleText.setVisibility(signatureSignDefaultViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.signPlainTextView, sSignPlainText);
            TextViewBindingAdapter.setText(this.dateText, sSignName);
        }
    }
}
