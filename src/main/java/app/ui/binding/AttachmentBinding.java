/*
 * Binds the attachment panel to an AttachmentConfiguration and routes taps on the icon and the
 * info text to an ActionHandler. The setters and onConfigurationChanged OR bits into mDirtyFlags
 * under a lock and request a rebind. executeBindings later takes and clears those bits, reads only
 * the configuration properties whose bits are set, and pushes them into the views. The
 * configuration is registered in observable slot 0, so its property change events reach
 * onFieldChange without a new setConfiguration call.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.AttachmentConfiguration;
import com.talnora.ene.model.response.AttachmentViewMode;

import callback.ClickHandler;
import mail.list.ActionHandler;
import ui.binding.ImageBindings;

public class AttachmentBinding extends AttachmentBaseBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // The RecyclerView is found by id and placed in slot 4, the last of the five slots mapped
        // in the public constructor.
        sparseViewIds.put(R.id.rv_pager, 4);
    }
    // views
    private final LinearLayout mboundView1;
    /**
     * Listener for the info text; it is created with id 1, so taps land in case 1 of onClick.
     */
    private final android.view.View.OnClickListener mCallback13;
    /**
     * Listener for the icon; it is created with id 2, so taps land in case 2 of onClick.
     */
    private final android.view.View.OnClickListener mCallback12;
    // state
    private long mDirtyFlags = -1L;

    public AttachmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, sparseViewIds));
    }
    private AttachmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the observable slot in which setConfiguration
        // registers the configuration.
        super(bindingComponent, root, 1
            , (NestedScrollView) bindings[3], (ImageView) bindings[2]
            , (RecyclerView) bindings[4], (TextView) bindings[1]);
        this.attachmentScroll.setTag(null);
        this.attachmentIcon.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[0];
        this.mboundView1.setTag(null);
        this.attachmentInfo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new ClickHandler(this, 1);
        mCallback12 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 configuration object, 0x2 view model, 0x4 wasAttachmentEmpty,
                // 0x8 attachmentInfo, 0x10 viewMode, 0x20 attachmentExpended, and 0x40 full
                // rebind.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 10 maps to the configuration and id 17 to the view model; other ids return
        // false.
        if (10 == variableId) {
            setConfiguration((com.talnora.ene.model.AttachmentConfiguration) variable);
        }
        else if (17 == variableId) {
            setAttachmentViewModel((ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfiguration(AttachmentConfiguration Configuration) {
        // Registering first moves the observer from any earlier configuration to the new one, so
        // later property changes on it call onFieldChange with local id 0.
        updateRegistration(0, Configuration);
        this.configuration = Configuration;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setAttachmentViewModel(ActionHandler attachmentViewModel) {
        // The view model is not observed, and bit 0x2 is tested by no mask in executeBindings; the
        // handler is read only when a click arrives.
        this.viewModel = attachmentViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onConfigurationChanged((com.talnora.ene.model.AttachmentConfiguration) object, fieldId);
        }
        return false;
    }
    private boolean onConfigurationChanged(com.talnora.ene.model.AttachmentConfiguration Configuration, int fieldId) {
        // Field id 0 means the whole object changed, so object bit 0x1 is set; every property mask
        // (0x45, 0x61, 0x51, 0x49) includes it, so all properties are re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.wasAttachmentEmpty) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.attachmentInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.viewMode) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.attachmentExpended) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int mboundView1VisibilityWasAttachmentEmptyBooleanFalseViewGONEViewVISIBLE = 0;
        boolean configurationWasAttachmentEmpty = false;
        java.lang.String configurationAttachmentInfo = null;
        boolean configurationAttachmentExpended = false;
        AttachmentViewMode androidxLifecycleLiveDataLiveDataGetValue1 = null;

        // 0x7d is the union of the property masks 0x45, 0x61, 0x51 and 0x49. For example, a
        // viewMode-only change (0x10) passes this test and then only the 0x51 block.
        if ((dirtyFlags & 0x7dL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {

                // read configuration.wasAttachmentEmpty
                configurationWasAttachmentEmpty = (this.configuration != null) ? this.configuration.getWasAttachmentEmpty() : false;

                if((dirtyFlags & 0x45L) != 0) {
                    if(configurationWasAttachmentEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read configuration.wasAttachmentEmpty ? View.GONE : View.VISIBLE
                mboundView1VisibilityWasAttachmentEmptyBooleanFalseViewGONEViewVISIBLE = ((configurationWasAttachmentEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x61L) != 0) {

                // read configuration.attachmentExpended
                configurationAttachmentExpended = (this.configuration != null) ? this.configuration.getAttachmentExpended() : false;
            }
            if ((dirtyFlags & 0x51L) != 0) {

                // read configuration.viewMode
                androidxLifecycleLiveDataLiveDataGetValue1 = (this.configuration != null) ? this.configuration.getViewMode() : null;
            }
            if ((dirtyFlags & 0x49L) != 0) {

                // read configuration.attachmentInfo
                configurationAttachmentInfo = (this.configuration != null) ? this.configuration.getAttachmentInfo() : null;
            }
        }
        // Each view update uses the same mask as its read above, so a view is touched only when
        // its value was recomputed. On a full rebind (0x40) every mask matches and all views are
        // written.
        if ((dirtyFlags & 0x61L) != 0) {
            ImageBindings.setVisible(this.attachmentScroll, configurationAttachmentExpended);
        }
        // Only the full-rebind bit attaches the click listeners, so they are set after
        // invalidateAll and not on each property change.
        if ((dirtyFlags & 0x40L) != 0) {
            this.attachmentIcon.setOnClickListener(mCallback12);
            this.attachmentInfo.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            ImageBindings.setAttachmentViewModeIcon(this.attachmentIcon, androidxLifecycleLiveDataLiveDataGetValue1);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            mboundView1.setVisibility(mboundView1VisibilityWasAttachmentEmptyBooleanFalseViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.attachmentInfo, configurationAttachmentInfo);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int viewId, android.view.View callbackArg_0) {
        // Both cases forward the tapped view to the same handler method; a null view model drops
        // the click.
        switch(viewId) {
            case 1: {
                ActionHandler viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                ActionHandler viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
