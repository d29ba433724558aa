/*
 * Binds one folder row to an observable FolderModelUi. The name, icon, indentation, selection
 * style and background follow the folder, and a row click passes the folder to a FolderPresenter.
 * setFolder registers the folder in observer slot 0, so property changes reach onFolderChanged,
 * which sets separate dirty bits for a whole-object change, depth and selection. executeBindings
 * then updates only the views tied to the bits that are set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import ui.binding.ImageBindings;
import ui.binding.TextViewBindings;
import callback.ClickHandler;
import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.modelUi.FolderModelUi;
import mail.list.FolderPresenter;

public class FolderItemBinding extends FolderItemBindingBase implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private final android.view.View.OnClickListener mCallback;
  // Pending rebind bits; -1 marks everything as dirty
  private long mDirtyFlags = -1;

  public FolderItemBinding(DataBindingComponent bindingComponent,
      View root) {
    // No ids are mapped: slot 0 is the row layout, slot 1 the icon and slot 2 the name text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FolderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.nameText.setTag(null);
    this.iconView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    mCallback = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Bit 0x10 is the full rebind; 0x1 marks the folder, 0x2 the presenter, 0x4 the depth
            // and 0x8 the selection.
            mDirtyFlags = 0x10L;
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (17 == variableId) {
            setPresenter((FolderPresenter) variable);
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
  public void setPresenter(FolderPresenter Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }
  @Override
  public void setFolder(FolderModelUi Folder) {
    // Registering before storing moves the observer from the previous folder to this one; a null
    // folder leaves slot 0 unobserved.
    updateRegistration(0, Folder);
    this.folder = Folder;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onFolderChanged((FolderModelUi) object, fieldId);
    }
    return false;
  }
  private boolean onFolderChanged(FolderModelUi Folder, int fieldId) {
    // fieldId 0 means every property may have changed, so the whole-folder bit is set. Any other
    // property not matched below returns false and causes no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.depth) {
      // depth changed
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.selected) {
      // selection changed
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View view) {
    FolderPresenter presenter = this.presenter;
    FolderModelUi folder = this.folder;
    if (presenter != null) {
      presenter.onItemClick(folder);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int backgroundColor = 0;
    FolderModelUi folder = this.folder;
    int folderGetDepth = 0;
    boolean folderGetDepthInt1 = false;
    String folderGetName = null;
    boolean folderSelected = false;
        // Mask 0x1d covers every bit except the presenter's.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                if (folder != null) {
                    folderGetDepth = folder.getDepth();
                }
                // For example, depth 2 gives true and the aliases sidebar colour, while depth 0 or
                // 1 gives the plain sidebar colour; a null folder reads as depth 0.
                folderGetDepthInt1 = (folderGetDepth) > (1);
                if((dirtyFlags & 0x15L) != 0) {
                    if(folderGetDepthInt1) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // Nested folders use the aliases sidebar background
                backgroundColor = folderGetDepthInt1 ? (getColorFromResource(mboundView0, R.color.themecolor_background_aliases_sidebar)) : (getColorFromResource(mboundView0, R.color.themecolor_background_sidebar));
            }
            // The name is read only for a new folder or a full rebind, so a change to the name
            // property alone does not refresh the text.
            if ((dirtyFlags & 0x11L) != 0 && folder != null) {
                folderGetName = folder.getName();
            }
            // Selection is re-read for a new folder, a selection change or a full rebind; a null
            // folder counts as not selected.
            if ((dirtyFlags & 0x19L) != 0 && folder != null) {
                folderSelected = folder.getSelected();
            }
        }
    if ((dirtyFlags & 0x11L) != 0) {
        TextViewBindingAdapter.setText(this.nameText, folderGetName);
        // The icon binding receives the whole folder, which may be null.
        ImageBindings.setFolderIcon(this.iconView, folder, null);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        TextViewBindings.setStyleAndEnabledColor(this.nameText, folderSelected, null);
    }
    // Under mask 0x15, the icon's start margin scales with the depth and the row background is set
    // as a colour drawable; with bit 0x4 alone, only this block and none of the ones above it
    // runs.
    if ((dirtyFlags & 0x15L) != 0) {
        ImageBindings.setMarginStartMultiplier(this.iconView, folderGetDepth);
        ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(backgroundColor));
    }
    if ((dirtyFlags & 0x10L) != 0) {
        this.mboundView0.setOnClickListener(mCallback);
    }
  }
}
