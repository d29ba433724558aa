/*
 * Binds one attachment row: the file name, size and preview go to the text and image views, and
 * the expanded state drives the toggle arrow, its content description and what the copy, delete
 * and share buttons are given. Setters and change events from the observed view model OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and updates
 * only the views whose inputs changed. Five ClickHandler instances call back into onClick with an
 * id, which forwards the current viewModel to the matching presenter method. The presenter is read
 * only at click time, so setting it redraws nothing.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.modelUi.AttachmentModelUi;

import callback.ClickHandler;
import mail.list.AttachmentPresenter;
import ui.binding.ImageBindings;
import ui.binding.TextViewBindings;
import ui.binding.ViewBindings;

public class AttachmentItemBindingImpl extends AttachmentItemBindingBase implements ClickHandler.Listener {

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
    private final MaterialCardView cardView;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    /**
     * The eight slots are 0 card root, 1 thumbnail, 2 title, 3 subtitle, 4 toggle, 5 delete, 6
     * share and 7 copy. The private constructor casts them by these positions, so the layout and
     * this order must match.
     */
    public AttachmentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AttachmentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observation slot 0, which setViewModel registers and
        // onFieldChange reads back.
        super(bindingComponent, root, 1
            , (ShapeableImageView) bindings[1]
            , (ImageButton) bindings[7]
            , (ImageButton) bindings[5]
            , (ImageButton) bindings[4]
            , (ImageButton) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.thumbnailImage.setTag(null);
        this.copyButton.setTag(null);
        this.deleteButton.setTag(null);
        this.toggleButton.setTag(null);
        this.shareButton.setTag(null);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 5);
        mCallback2 = new ClickHandler(this, 3);
        mCallback3 = new ClickHandler(this, 4);
        mCallback4 = new ClickHandler(this, 1);
        mCallback5 = new ClickHandler(this, 2);
        // mDirtyFlags starts with every bit set until this call replaces it with 0x8. The first
        // executeBindings therefore attaches the listeners and reads every value.
        invalidateAll();
    }

    /**
     * Only this binding's own bits are checked: any setter or observed change keeps the result
     * true until executeBindings clears them.
     */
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
            // The bits mean 0x1 viewModel replaced or fully changed, 0x2 presenter set, 0x4
            // expanded changed, and 0x8 full rebind. Assigning 0x8 rather than OR-ing loses
            // nothing, because every branch mask in executeBindings contains 0x8.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the viewModel registered in setViewModel; no other observable exists,
        // so other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AttachmentModelUi) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AttachmentModelUi ViewModel, int fieldId) {
        // A fieldId of 0 reports that any property may have changed, so the whole model is reread
        // (0x1). An expanded change marks only 0x4, which redraws the toggle and the action
        // buttons but skips name, size and thumbnail. Any other property returns false and causes
        // no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.expanded) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 17 and 21 are the presenter and viewModel ids that the setters also pass to
        // notifyPropertyChanged. Any other id returns false, telling the caller nothing was set.
        if (17 == variableId) {
            setPresenter((AttachmentPresenter) variable);
        }
        else if (21 == variableId) {
            setViewModel((AttachmentModelUi) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable AttachmentPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void onClick(int callbackId, View callbackArg) {
        // Each case copies presenter and viewModel into locals, so the null check and the call see
        // the same presenter even if a setter runs in between. The viewModel is passed on even
        // when it is null.
        switch(callbackId) {
            case 1: {
                // localize variables for thread safety
                AttachmentPresenter presenter = this.presenter;
                AttachmentModelUi viewModel = this.viewModel;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onThumbnailClick(viewModel);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                AttachmentPresenter presenter = this.presenter;
                AttachmentModelUi viewModel = this.viewModel;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onToggleClick(viewModel);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                AttachmentPresenter presenter = this.presenter;
                AttachmentModelUi viewModel = this.viewModel;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onDeleteClick(viewModel);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                AttachmentPresenter presenter = this.presenter;
                AttachmentModelUi viewModel = this.viewModel;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onShareClick(viewModel);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                AttachmentPresenter presenter = this.presenter;
                AttachmentModelUi viewModel = this.viewModel;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onCopyClick(viewModel);
                }
                break;
            }
        }
    }
    /**
     * updateRegistration(0, ...) moves observation slot 0 to the new model, so its property
     * changes reach onFieldChange and the previous model no longer triggers rebinds. With null,
     * the views get a null name, size 0 and expanded false.
     */
    public void setViewModel(@Nullable AttachmentModelUi ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the lock, so a change that lands while the views are
        // updating sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field component viewModel
        AttachmentModelUi viewModel = this.viewModel;
        // field component viewModelIsExpanded
        boolean viewModelIsExpanded = false;
        // field component viewModel.fileName
        String viewModelFileName = null;
        // field component viewModel.size
        int viewModelSize = 0;
        // field component drawableToggleButtonViewModelIsExpandedIcArrowUpIcArrowDOWN
        Drawable drawableToggleButtonViewModelIsExpandedIcArrowUpIcArrowDOWN = null;
        // field component stringToggleButtonGetResourcesGetStringViewModelIsExpandedHideActionsDescriptionShowActionsDescription
        String stringToggleButtonGetResourcesGetStringViewModelIsExpandedHideActionsDescriptionShowActionsDescription = null;

        // Mask 0xd is 0x1|0x4|0x8 and gates the expanded-dependent values; 0x9 leaves out 0x4. For
        // example, an expanded-only change (0x4) gives 0x4 & 0xd = 4, which recomputes the toggle,
        // but 0x4 & 0x9 = 0, which skips the size and file-name reads.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {

                if (viewModel != null) {
                    // read viewModel.size
                    viewModelSize = viewModel.getSize();
                    // read viewModel.fileName
                    viewModelFileName = viewModel.getFilename();
                }
            }

                // With a null viewModel, expanded stays false, so the down arrow and the
                // show-actions description are chosen.
                if (viewModel != null) {
                    // read viewModel.isExpanded()
                    viewModelIsExpanded = viewModel.isExpanded();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelIsExpanded) {
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            }


                // read viewModelIsExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down
                drawableToggleButtonViewModelIsExpandedIcArrowUpIcArrowDOWN = androidx.appcompat.content.res.AppCompatResources.getDrawable(toggleButton.getContext(), viewModelIsExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
                // read viewModelIsExpanded ? R.string.hide_actions_description : R.string.show_actions_description
                stringToggleButtonGetResourcesGetStringViewModelIsExpandedHideActionsDescriptionShowActionsDescription = viewModelIsExpanded ? toggleButton.getResources().getString(R.string.hide_actions_description) : toggleButton.getResources().getString(R.string.show_actions_description);
        }
        // Listeners are attached only on a full pass. The callbacks are final and read presenter
        // and viewModel when clicked, so later changes need no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {

            this.thumbnailImage.setOnClickListener(mCallback4);
            this.copyButton.setOnClickListener(mCallback1);
            this.deleteButton.setOnClickListener(mCallback2);
            this.shareButton.setOnClickListener(mCallback3);
            this.toggleButton.setOnClickListener(mCallback5);
        }
        // The thumbnail, title and subtitle depend only on the model object, so an expanded-only
        // pass leaves them as they are. The size goes to setFormattedResourceText as the raw int.
        if ((dirtyFlags & 0x9L) != 0) {

            ImageBindings.loadAttachmentImagePreview(this.thumbnailImage, viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelFileName);
            TextViewBindings.setFormattedResourceText(this.subtitleText, viewModelSize);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The copy, delete and share buttons all receive the same expanded value, so they
            // follow the toggle together.
            ViewBindings.setViewVisibility(this.copyButton, viewModelIsExpanded);
            ViewBindings.setViewVisibility(this.deleteButton, viewModelIsExpanded);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.toggleButton, drawableToggleButtonViewModelIsExpandedIcArrowUpIcArrowDOWN);
            ViewBindings.setViewVisibility(this.shareButton, viewModelIsExpanded);
            // setContentDescription exists only from API level 4.
            if (getBuildSdkInt() >= 4) {
                this.toggleButton.setContentDescription(stringToggleButtonGetResourcesGetStringViewModelIsExpandedHideActionsDescriptionShowActionsDescription);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
