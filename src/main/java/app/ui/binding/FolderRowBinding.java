/*
 * Binds one folder row: name, icon, indent, background and an expand icon come from the row's
 * FolderModelUi and from two LiveData values of a CreateFolderViewModel. A row click goes to an
 * ActionCallback. Four observed slots feed onFieldChange: the two LiveData values, the folder
 * currently held by selectedFatherFolder, and the row's folder. Each change sets a dirty bit, and
 * executeBindings refreshes only the views whose mask holds that bit. Slots 0 to 2 are
 * re-registered inside executeBindings, so they follow whatever the view model held at the last
 * pass.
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

import app.attachment.CreateFolderViewModel;
import callback.ClickHandler;
import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.modelUi.FolderModelUi;
import mail.list.ActionCallback;
import ui.binding.ImageBindings;
import ui.binding.TextViewBindings;

public class FolderRowBinding extends FolderRowBindingBase implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray SPARSE_INCLUDES = null;

    private final ConstraintLayout rootLayout;
    private final ImageView expandIcon;
    private final android.view.View.OnClickListener clickListener;

    /**
     * Bits: 0x1 selectingParent value, 0x2 selectedFatherFolder value, 0x4 the folder held in
     * selectedFatherFolder, 0x8 the row's folder, 0x10 click handler, 0x20 view model, 0x40 depth,
     * 0x80 selected and 0x100 full rebind. executeBindings adds 0x200 for depth 1 or less and
     * 0x400 for depth above 1. -1 marks everything dirty.
     */
    private long dirtyFlags = -1L;

    public FolderRowBinding(DataBindingComponent bindingComponent, View root) {
        // Four entries: the root layout at 0, the icon at 1, the name at 2 and the expand icon at
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, SPARSE_INCLUDES));
    }

    private FolderRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed slots that match onFieldChange's cases: 0 selectingParent, 1 selectedFatherFolder, 2
        // the father folder, 3 folder.
        super(bindingComponent, root, 4
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
        );

        this.nameView.setTag(null);
        this.iconView.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // expandIcon is held here, not in the base class, and only setFolderSelectedVisibility
        // writes to it.
        this.expandIcon = (ImageView) bindings[3];
        this.expandIcon.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSelectingParentChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onSelectedFatherFolderChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onFatherFolderChanged((FolderModelUi) object, fieldId);
            case 3 :
                return onFolderFieldChanged((FolderModelUi) object, fieldId);
        }
        return false;
    }

    private boolean onSelectingParentChanged(androidx.lifecycle.MutableLiveData ViewModelSelectingParent, int fieldId) {
        // Only fieldId 0 sets 0x1. That bit reruns the selectingParent read, the name style and
        // the icon binding (masks 0x1a9 and 0x129).
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSelectedFatherFolderChanged(androidx.lifecycle.MutableLiveData ViewModelSelectedFatherFolder, int fieldId) {
        // 0x2 is only in mask 0x12e: the father folder is re-read, slot 2 moves to it, and the
        // expand icon is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFatherFolderChanged(FolderModelUi fatherFolder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFolderFieldChanged(FolderModelUi folder, int fieldId) {
        // fieldId 0 sets 0x8, as setFolder does, and every folder-derived mask holds that bit;
        // depth and selected set narrower bits. Other field ids return false, so a name change
        // reported alone redraws nothing.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.depth) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x100, which every mask in executeBindings contains, so the
            // next pass computes everything and attaches the click listener.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the 0x10 set by setClickHandler.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged: 17 for the handler,
        // 73 for the view model and 21 for the folder. A value of the wrong type throws
        // ClassCastException, and other ids return false.
        if (17 == variableId) {
            setClickHandler((ActionCallback) variable);
        }
        else if (73 == variableId) {
            setItemViewModel((CreateFolderViewModel) variable);
        }
        else if (21 == variableId) {
            setFolder((FolderModelUi) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onClick(int idx, View callbackView) {
        // localize variables for thread safety
        ActionCallback clickHandler = this.clickHandler;
        FolderModelUi folder = this.folder;

        // A null handler drops the click; the folder is passed even when it is null.
        if (clickHandler != null) {

            clickHandler.onItemClick(folder);
        }
    }

    public void setClickHandler(@Nullable ActionCallback clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            // No mask in executeBindings() includes 0x10. The handler is only read when a click happens.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public void setFolder(@Nullable FolderModelUi folder) {
        // Slot 3 matches onFieldChange case 3, so field changes on this folder land in onFolderFieldChanged.
        updateRegistration(3, folder);
        this.folder = folder;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void setItemViewModel(@Nullable CreateFolderViewModel itemViewModel) {
        // No slot is registered here. The view model's LiveData are registered in executeBindings
        // on the pass this request triggers, through masks 0x1a9 and 0x12e, which both contain
        // 0x20.
        this.itemViewModel = itemViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared under the lock, so a change arriving mid-pass sets new
            // bits and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field itemViewModel
        CreateFolderViewModel itemViewModel = this.itemViewModel;
        // field folder
        FolderModelUi folder = this.folder;
        java.lang.Boolean viewModelSelectingParentSelected = null;
        com.talnora.ene.model.modelUi.FolderModelUi viewModelSelectedFatherFolderFolder = null;
        int rootLayoutAndroidColorFolderDepthInt1ThemecolorBackgroundSidebarThemecolorBackgroundAliasesSidebar = 0;
        int folderDepth = 0;
        java.lang.String folderName = null;
        boolean folderDepthInt1 = false;
        boolean folderSelected = false;
        androidx.lifecycle.LiveData viewModelSelectedFatherFolder = null;
        androidx.lifecycle.LiveData viewModelSelectingParent = null;



        // 0x1af holds every bit that touches the view model's LiveData. The two inner masks split
        // it into the selectingParent half and the selectedFatherFolder half.
        if ((dirtyFlags & 0x1afL) != 0) {


        if ((dirtyFlags & 0x1a9L) != 0) {
                        // read itemViewModel.selectingParent
                    viewModelSelectingParent = itemViewModel != null ? itemViewModel.getSelectingParent() : null;
        // Re-registering on each qualifying pass keeps slot 0 on the current view model's
        // LiveData, so its value changes arrive as 0x1. The value stays null when the view model
        // or its LiveData is null.
        updateLiveDataRegistration(0, viewModelSelectingParent);



                        if (viewModelSelectingParent != null) {
                            viewModelSelectingParentSelected = (java.lang.Boolean) viewModelSelectingParent.getValue();
                        }
            }
        if ((dirtyFlags & 0x12eL) != 0) {
                        // read itemViewModel.selectedFatherFolder
                    viewModelSelectedFatherFolder = itemViewModel != null ? itemViewModel.getSelectedFatherFolder() : null;
        // Slot 1 does the same for selectedFatherFolder. A change of its value sets 0x2, which in
        // turn moves slot 2 below.
        updateLiveDataRegistration(1, viewModelSelectedFatherFolder);



                        if (viewModelSelectedFatherFolder != null) {
                            viewModelSelectedFatherFolderFolder = (FolderModelUi) viewModelSelectedFatherFolder.getValue();
                        }


        // Slot 2 matches onFieldChange case 2. Changes to that folder set 0x4, which reruns the expand icon
        // binding (mask 0x12e).
        updateRegistration(2, viewModelSelectedFatherFolderFolder);
            }
        }


        // 0x1ef gathers all folder bits. Depth, selected and name are read only when their own
        // mask (0x148, 0x1a9 or 0x108) is hit.
        if ((dirtyFlags & 0x1efL) != 0) {


        if ((dirtyFlags & 0x148L) != 0) {


                        if (folder != null) {
                            // read folder.depth
                            folderDepth = folder.getDepth();
                        }


                    // read folder.depth > 1
                    folderDepthInt1 = (folderDepth) > (1);
                // Depth 2 or more sets 0x400 and the aliases color; depth 0 or 1 sets 0x200 and
                // the sidebar color. A null folder counts as depth 0.
                if((dirtyFlags & 0x148L) != 0) {
                    if(folderDepthInt1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                        // nested folders get the aliases background
                        rootLayoutAndroidColorFolderDepthInt1ThemecolorBackgroundSidebarThemecolorBackgroundAliasesSidebar = getColorFromResource(rootLayout, folderDepthInt1 ? R.color.themecolor_background_aliases_sidebar : R.color.themecolor_background_sidebar);
                }
        // Also runs on 0x1 and 0x20, which do not change the folder. The name style below needs
        // this value on every rerun, and otherwise it would fall back to false.
        if ((dirtyFlags & 0x1a9L) != 0) {


                        if (folder != null) {
                            // read folder.selected
                            folderSelected = folder.getSelected();
                        }
                }
        if ((dirtyFlags & 0x108L) != 0) {


                        if (folder != null) {
                            // read folder.name
                            folderName = folder.getName();
                        }
                }
            }
        if ((dirtyFlags & 0x1a9L) != 0) {

            // Takes both the folder's selected flag and the selectingParent value, which may be
            // null; that is why both share mask 0x1a9.
            TextViewBindings.setStyleAndEnabledColor(this.nameView, folderSelected, viewModelSelectingParentSelected);
        }
        if ((dirtyFlags & 0x129L) != 0) {

            // The icon depends on the folder and selectingParent but not on selected, so mask
            // 0x129 leaves out 0x80.
            ImageBindings.setFolderIcon(this.iconView, folder, viewModelSelectingParentSelected);
        }
        if ((dirtyFlags & 0x12eL) != 0) {

            // Receives the row's folder and the father folder, either of which may be null.
            ImageBindings.setFolderSelectedVisibility(this.expandIcon, folder, viewModelSelectedFatherFolderFolder);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, folderName);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            // The indent uses the raw depth (for example 2), and the background uses the
            // depth-above-1 choice made above.
            ImageBindings.setMarginStartMultiplier(this.iconView, folderDepth);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(rootLayoutAndroidColorFolderDepthInt1ThemecolorBackgroundSidebarThemecolorBackgroundAliasesSidebar));
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Runs only on full invalidation. A new handler needs no reattaching, because onClick
            // reads the field when the click happens.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }
}
