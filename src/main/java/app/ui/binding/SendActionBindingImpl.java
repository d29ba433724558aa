/*
 * Binds one attachment row: a file name, a progress value, a preview in secondImageView, a
 * progress bar, an action image and a clickable content row. Three inputs arrive through setters:
 * an ActionHandler, a Boolean flag and an AttachmentItem. Each setter ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings takes and clears the bits, derives visibilities from the
 * item's selected and uploading states and from the flag, and updates only the affected views. Two
 * ClickHandler callbacks send taps on the row and on the action image back through onClick to the
 * handler.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.attachment.AttachmentItem;
import callback.ClickHandler;
import mail.list.ActionHandler;
import ui.binding.ImageBindings;
import ui.binding.TextViewBindings;

public class SendActionBindingImpl extends ProgressImageBindingBase implements ClickHandler.Listener {

    /**
     * With no included layouts and no id-only views, mapBindings fills its slots only from the
     * layout's bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout contentLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * The six slots are 0 content layout, 1 secondImageView, 2 imageView, 3 progressBar, 4
     * subtitleView and 5 titleView. The private constructor casts them by these positions.
     */
    public SendActionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SendActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means the AttachmentItem is stored but not observed. Changes to
        // its progress, selection or upload state reach the views only when setActionItem is
        // called again.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (ProgressBar) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.imageView.setTag(null);
        this.secondImageView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.progressBar.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        // invalidateAll sets 0x8, which every branch mask includes, so the first pass reads all
        // inputs and attaches both listeners.
        invalidateAll();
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
            // The input bits are 0x1 handler, 0x2 flag, 0x4 item and 0x8 full rebind. Bits from
            // 0x10 upward are set only inside executeBindings, on the local copy, to carry
            // decisions between its steps.
            mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 17, 22 and 9 select the handler, the flag and the item; any other id returns false.
        if (17 == variableId) {
            setActionHandler((ActionHandler) variable);
        }
        else if (22 == variableId) {
            setEnabledFlag((Boolean) variable);
        }
        else if (9 == variableId) {
            setActionItem((AttachmentItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActionItem(@Nullable AttachmentItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * No branch in executeBindings tests 0x1; the handler is read only when a click arrives.
     */
    public void setActionHandler(@Nullable ActionHandler ActionHandler) {
        this.handler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void onClick(int callbackId, View callbackArg) {
        // Both cases copy the fields into locals before checking them. Case 1 passes the item even
        // when it is null. Case 2 requires both handler and item, because it calls getId on the
        // item.
        switch(callbackId) {
            case 1: {
                // localize variables for thread safety
                ActionHandler handler = this.handler;
                AttachmentItem viewModel = this.viewModel;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onAttachmentSelected(viewModel);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                ActionHandler handler = this.handler;
                AttachmentItem viewModel = this.viewModel;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // handler != null && viewModel != null
                boolean handlerJavaLangObjectNullViewModelJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (handler) != (null);
                viewModelJavaLangObjectNull = (viewModel) != (null);
                handlerJavaLangObjectNullViewModelJavaLangObjectNull = (handlerJavaLangObjectNull) && (viewModelJavaLangObjectNull);
                if (handlerJavaLangObjectNullViewModelJavaLangObjectNull) {

                        handler.onAttachmentAction(viewModel.getId());
                }
                break;
            }
        }
    }
    /**
     * safeUnbox treats a null flag as false. A null or false flag therefore makes the content row
     * clickable and hides the action image.
     */
    public void setEnabledFlag(@Nullable Boolean flagValue) {
        this.flagValue = flagValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the lock, so a setter that runs mid-pass leaves bits
        // for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field component flagValue
        Boolean flagValue = this.flagValue;
        // field component viewModel
        AttachmentItem viewModel = this.viewModel;
        // field component !flagValue, used for the content layout
        boolean flagValueBooleanTrueFalseInverse = false;
        // field component viewModel.fileName
        String viewModelFileName = null;
        // field component viewModel.progress
        int viewModelProgress = 0;
        // field component viewModel.isSelected()
        boolean viewModelIsSelected = false;
        // field component viewModel.isSelected(), used for the image view
        boolean viewModelIsSelectedForImage = false;
        // field component !flagValue, used for the image view
        boolean flagValueInverseForImage = false;
        // field component viewModel.isUploading()
        boolean viewModelIsUploading = false;
        // field component viewModel.isSelected() || !flagValue
        boolean imageViewHidden = false;
        int imageViewVisibility = 0;
        int progressBarVisibility = 0;
        int secondImageViewVisibility = 0;

        // Mask 0xa is flag|full: row clickability depends on the flag alone, so an item-only
        // change skips this block.
        if ((dirtyFlags & 0xaL) != 0) {
                // read flagValue
                boolean flagValueBooleanTrueFalse = ViewDataBinding.safeUnbox(flagValue);
            if((dirtyFlags & 0xaL) != 0) {
                if(flagValueBooleanTrueFalse) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // read !flagValue
                flagValueBooleanTrueFalseInverse = !flagValueBooleanTrueFalse;
        }
        // Mask 0xe is flag|item|full; the inner mask 0xc is item|full. Name, progress and selected
        // are reread only when the item changed, while a flag-only pass rereads just the selected
        // state used for the image.
        if ((dirtyFlags & 0xeL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.fileName
                    viewModelFileName = viewModel.getName();
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                    // read viewModel.isSelected()
                    viewModelIsSelected = viewModel.getSelected();
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if(viewModelIsSelected) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }

                // This second read of selected drives imageView. Its result is recorded as 0x200
                // (selected) or 0x100 (not selected) for the flag step that follows.
                if (viewModel != null) {
                    // read viewModel.isSelected()
                    viewModelIsSelectedForImage = viewModel.getSelected();
                }
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelIsSelectedForImage) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // the flag only matters for the image view while the item is not selected
        if ((dirtyFlags & 0x100L) != 0) {
                boolean flagValueUnboxed = ViewDataBinding.safeUnbox(flagValue);
            if((dirtyFlags & 0xaL) != 0) {
                if(flagValueUnboxed) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                flagValueInverseForImage = !flagValueUnboxed;
        }
        // Uploading is read only for an unselected item (0x10), because a selected item is treated
        // as uploading just below.
        if ((dirtyFlags & 0x10L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isUploading()
                    viewModelIsUploading = viewModel.getUploading();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // Example: selected=true forces uploading, giving a VISIBLE progress bar and an
                // INVISIBLE secondImageView that keeps its space. Selected=false with
                // uploading=false gives a GONE progress bar and a VISIBLE secondImageView.
                if (viewModelIsSelected) {
                        viewModelIsUploading = true;
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(viewModelIsUploading) {
                        dirtyFlags |= 0x8080L;
                }
                else {
                        dirtyFlags |= 0x4040L;
                }
            }
                progressBarVisibility = viewModelIsUploading ? View.VISIBLE : View.GONE;
                secondImageViewVisibility = viewModelIsUploading ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xeL) != 0) {
                // Example: selected=false with flag=true gives hidden=false, so imageView is
                // VISIBLE. Selected=false with flag null or false gives GONE, and selected=true
                // gives GONE whatever the flag.
                imageViewHidden = viewModelIsSelectedForImage ? true : flagValueInverseForImage;
            if((dirtyFlags & 0xeL) != 0) {
                if(imageViewHidden) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                imageViewVisibility = imageViewHidden ? View.GONE : View.VISIBLE;
        }
        // The imageView listener is attached once; the contentLayout listener is reapplied
        // together with its clickability further down.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imageView.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.imageView.setVisibility(imageViewVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.secondImageView.setVisibility(secondImageViewVisibility);
            // The preview is reloaded on every item or full pass, and a null item is passed
            // through as is.
            ImageBindings.loadAttachmentPreview(this.secondImageView, viewModel);
            this.progressBar.setVisibility(progressBarVisibility);
            // titleView shows the progress value and subtitleView shows the file name.
            TextViewBindings.setFormattedResourceText(this.titleView, viewModelProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelFileName);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // setOnClick sets the listener and then setClickable(!flag). With flag true the row is
            // not clickable, and with flag false or null it is.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.contentLayout, mCallback1, flagValueBooleanTrueFalseInverse);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
