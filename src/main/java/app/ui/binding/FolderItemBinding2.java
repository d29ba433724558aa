/*
 * Binds one folder row from a FolderModelUi: the name, a badge count shown in pathTextView, the
 * folder icon, its indent and the row background. Row clicks and long clicks go to a
 * FolderPresenter. Setters and field-change callbacks only set bits in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and updates just the views whose mask
 * is hit. The model is observed through slot 0, which setFolderModel registers, so changes to its
 * depth, badge count or selected state arrive through onFieldChange.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import callback.ItemLongClickListener;
import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.modelUi.FolderModelUi;
import mail.list.ActionCallback;
import mail.list.FolderPresenter;
import ui.binding.ImageBindings;
import ui.binding.TextViewBindings;

public class FolderItemBinding2 extends FolderRowBaseBinding implements ClickHandler.Listener, ItemLongClickListener.ItemLongClickHandler {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray SPARSE_INCLUDES = null;

    private final ConstraintLayout rootLayout;
    private final android.view.View.OnClickListener clickListener;
    private final android.view.View.OnLongClickListener longClickListener;

    /**
     * Bits of what needs rebinding. -1 marks everything dirty before the first pass. 0x1 is the
     * model (in every mask), 0x2 the presenter, 0x4/0x8/0x10 single fields and 0x20 a full rebind.
     * 0x40-0x800 are set in executeBindings() to record which branches were taken.
     */
    private long dirtyFlags = -1L;

    public FolderItemBinding2(DataBindingComponent bindingComponent, View root) {
        // 4 is the array length: the root at index 0 and the three bound views at indices 1 to 3.
        // No id map is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, SPARSE_INCLUDES));
    }

    private FolderItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, slot 0, the only case onFieldChange handles.
        super(bindingComponent, root, 1
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
        );

        this.nameTextView.setTag(null);
        this.pathTextView.setTag(null);
        this.iconImage.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        // Both listeners receive this binding and an index (1 for click, 2 for long click).
        // onClick and onLongClick ignore the index they get.
        this.longClickListener = new ItemLongClickListener(this, 2);

        // Sets only 0x20, so the first pass runs every model mask and attaches the listeners.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the folder model that setFolderModel registers; any other slot id
                // returns false, and no rebind follows.
                return onFolderFieldChanged((FolderModelUi) object, fieldId);
        }
        return false;
    }

    private boolean onFolderFieldChanged(FolderModelUi folderModel, int fieldId) {
        // fieldId 0 sets 0x1, the same bit setFolderModel sets, so every model-derived view is
        // refreshed. Depth, mailsBadgeCount and selected each set their own narrower bit. Any
        // other fieldId returns false; for example, a name change reported alone redraws nothing
        // until 0x1 or 0x20 is set.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.depth) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.mailsBadgeCount) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than OR-ing into them. 0x20 is in every mask, so all views
            // are recomputed anyway.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including 0x2, so setting only a presenter still reports pending
            // work until the next pass clears it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 17 and 21 are the ids the setters pass to notifyPropertyChanged. A value of the wrong
        // type throws ClassCastException, and an unknown id returns false.
        if (17 == variableId) {
            setPresenter((FolderPresenter) variable);
        }
        else if (21 == variableId) {
            setFolderModel((FolderModelUi) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable FolderPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // No mask in executeBindings() includes 0x2, so a new presenter redraws nothing. It is only read
            // when a click happens.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final boolean onLongClick(int idx, View callbackView) {
        // localize variables for thread safety
        FolderPresenter presenter = this.presenter;
        FolderModelUi folderModel = this.folderModel;

        // With no presenter, the long click returns false and is not consumed; otherwise the
        // presenter's result decides. folderModel may still be null here and is passed as it is.
        if (presenter != null) {

            return presenter.onViewAction(callbackView, folderModel);
        }
        return false;
    }

    @Override
    public void setFolderModel(@Nullable FolderModelUi FolderModelUi) {
        // Moving slot 0 to the new model means field changes on the previous model no longer reach
        // onFolderFieldChanged.
        updateRegistration(0, FolderModelUi);
        this.folderModel = FolderModelUi;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public final void onClick(int idx, View callbackView) {
        // Held as ActionCallback, since onItemClick is all a click needs. A null presenter drops
        // the click.
        ActionCallback presenter = this.presenter;

        FolderModelUi folderModel = this.folderModel;

        if (presenter != null) {

            presenter.onItemClick(folderModel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock. A setter that runs during this pass sets
        // fresh bits, and its requestRebind schedules another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field folderModel
        FolderModelUi folderModel = this.folderModel;

        String textViewAndroidTextFolderModelGetMailsBadgeCount = null;
        java.lang.String folderModelName = null;
        int folderModelDepthInt1Int0 = 0;
        int folderModelMailsBadgeCount = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxFolderModelDepthInt1 = false;
        boolean folderModelSelected = false;
        java.lang.String textViewAndroidTextMailsBadgeCount999 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFolderModelMailsBadgeCountInt0 = false;
        int textViewAndroidTextMailsBadgeCountInt8Int0 = 0;
        int rootLayoutAndroidColorFolderModelDepthInt1ThemecolorBackgroundSidebarThemecolorBackgroundAliasesSidebar = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxFolderModelMailsBadgeCountInt999 = false;



        // 0x3d covers every input bit except 0x2, the presenter. Each inner mask adds 0x20 and 0x1
        // to one field's bit, so a depth change (0x4) reruns only the depth block.
        if ((dirtyFlags & 0x3dL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {


                    // A null model leaves the defaults: not selected, depth 0, name null and count
                    // 0. The badge is then hidden and the sidebar background is used.
                    if (folderModel != null) {
                        // read folderModel.selected
                        folderModelSelected = folderModel.getSelected();
                    }
            }


            if ((dirtyFlags & 0x25L) != 0) {


                    if (folderModel != null) {
                        // read folderModel.depth
                        folderModelDepthInt1Int0 = folderModel.getDepth();
                    }


                    // read folderModel.depth > 1
                    androidxDatabindingViewDataBindingSafeUnboxFolderModelDepthInt1 = (folderModelDepthInt1Int0) > (1);
                // Records the branch: depth 3 sets 0x200 and picks the aliases color, while depth
                // 1 or 0 sets 0x100 and the sidebar color.
                if((dirtyFlags & 0x25L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxFolderModelDepthInt1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // nested folders get the aliases background
                    rootLayoutAndroidColorFolderModelDepthInt1ThemecolorBackgroundSidebarThemecolorBackgroundAliasesSidebar = getColorFromResource(rootLayout, androidxDatabindingViewDataBindingSafeUnboxFolderModelDepthInt1 ? R.color.themecolor_background_aliases_sidebar : R.color.themecolor_background_sidebar);
            }


            if ((dirtyFlags & 0x21L) != 0) {


                    if (folderModel != null) {
                        // read folderModel.name
                        folderModelName = folderModel.getName();
                    }
            }


            if ((dirtyFlags & 0x29L) != 0) {


                    if (folderModel != null) {
                        // read folderModel.mailsBadgeCount
                        folderModelMailsBadgeCount = folderModel.getMailsBadgeCount();
                    }


                    // read folderModel.mailsBadgeCount > 999
                    androidxDatabindingViewDataBindingSafeUnboxFolderModelMailsBadgeCountInt999 = (folderModelMailsBadgeCount) > (999);
                    // read folderModel.mailsBadgeCount > 0
                    androidxDatabindingViewDataBindingSafeUnboxFolderModelMailsBadgeCountInt0 = (folderModelMailsBadgeCount) > (0);
                if((dirtyFlags & 0x29L) != 0) {
                    // A count of 1500 sets 0x80 and a count of 42 sets 0x40. The 0x40 bit is what
                    // lets the plain number string be built below.
                    if(androidxDatabindingViewDataBindingSafeUnboxFolderModelMailsBadgeCountInt999) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x29L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxFolderModelMailsBadgeCountInt0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // the badge is only shown for a positive count
                    textViewAndroidTextMailsBadgeCountInt8Int0 = androidxDatabindingViewDataBindingSafeUnboxFolderModelMailsBadgeCountInt0 ? View.VISIBLE : View.GONE;
            }
        }

        // Reached only when the count is 999 or less, so the number is formatted only when it will
        // be shown: 42 becomes "42", and 0 becomes "0" although that badge is hidden.
        if ((dirtyFlags & 0x40L) != 0) {

            textViewAndroidTextFolderModelGetMailsBadgeCount = java.lang.String.valueOf(folderModelMailsBadgeCount);
        }
        // For example, 1500 gives "999+", and -3 gives "-3" but stays GONE.
        if ((dirtyFlags & 0x29L) != 0) {

                // counts above 999 are shown as "999+"
                textViewAndroidTextMailsBadgeCount999 = androidxDatabindingViewDataBindingSafeUnboxFolderModelMailsBadgeCountInt999 ? "999+" : textViewAndroidTextFolderModelGetMailsBadgeCount;
        }

        if ((dirtyFlags & 0x21L) != 0) {

            // The name and setFolderIcon, which gets the whole model and a null third argument,
            // rerun only when the model is set or all views are invalidated.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTextView, folderModelName);
            ImageBindings.setFolderIcon(this.iconImage, folderModel, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Both text views take the selected style; the name text is set above, before its
            // style is applied here.
            TextViewBindings.setStyleAndEnabledColor(this.nameTextView, folderModelSelected, null);
            TextViewBindings.setStyleAndEnabledColor(this.pathTextView, folderModelSelected, null);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pathTextView, textViewAndroidTextMailsBadgeCount999);
            this.pathTextView.setVisibility(textViewAndroidTextMailsBadgeCountInt8Int0);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The indent scales with the raw depth (depth 3 passes 3), while the background only
            // separates depths above 1.
            ImageBindings.setMarginStartMultiplier(this.iconImage, folderModelDepthInt1Int0);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(rootLayoutAndroidColorFolderModelDepthInt1ThemecolorBackgroundSidebarThemecolorBackgroundAliasesSidebar));
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only on invalidateAll's 0x20, so the listeners are attached once per full
            // invalidation, not on each model change.
            this.rootLayout.setOnClickListener(this.clickListener);
            this.rootLayout.setOnLongClickListener(this.longClickListener);
        }
    }
}
