/*
 * Binds a create-folder dialog to a CreateFolderViewModel in both directions. A text field and a
 * switch mirror two LiveData values, and user edits flow back through an inverse text listener and
 * a checked-change callback. The constructor maps ten views, builds the click and checked-change
 * handlers, then invalidates everything. Setters and LiveData observers OR bits into mDirtyFlags
 * under the instance lock, and executeBindings refreshes only the views whose inputs changed.
 * Event handlers read the fragment and view model at event time and do nothing while these are
 * null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ui.binding.ImageBindings;
import callback.CheckedChangeListener;
import callback.ClickHandler;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnora.ene.R;
import com.talnora.ene.fragment.CreateFolderDialogFragment;
import app.attachment.CreateFolderViewModel;

public class CreateFolderBinding extends ContactListFragmentBindingBase implements ClickHandler.Listener, CheckedChangeListener.CheckedChangeHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views with these ids fill slots 6 to 9 of the ten-slot array; slots 0 to 5 hold the bound
    // views.
    sViewsWithIds.put(R.id.create_folder_header, 6);
    sViewsWithIds.put(R.id.folder_name_label, 7);
    sViewsWithIds.put(R.id.folder_destination_label, 8);
    sViewsWithIds.put(R.id.folder_destination_input, 9);
  }

  private final ScrollView scrollRoot;
  private final SwitchMaterial switchView;
  private InverseBindingListener folderNameCallback = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Writes the edited text back into viewModel.getFolderName()
      String text = TextViewBindingAdapter.getTextString(inputField);
      // The view model is read at edit time; with no view model or no folder-name LiveData, the
      // edit is dropped.
      CreateFolderViewModel viewModel = CreateFolderBinding.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> viewModelFolderName = viewModel.getFolderName();
        if (viewModelFolderName != null) {
          // Setting the value makes onFolderNameChanged mark bit 0x2, and the rebind writes the
          // same text back. TextViewBindingAdapter.setText leaves the field alone when the text is
          // equal, which ends the loop.
          viewModelFolderName.setValue(text);
        }
      }
    }
  };
  private final View.OnClickListener mCreateFolderListener;
  private final View.OnClickListener mCancelListener;
  private final CompoundButton.OnCheckedChangeListener mSwitchListener;
  // Pending rebind bits; -1 marks everything as dirty
  private long mDirtyFlags = -1;

  public CreateFolderBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private CreateFolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 2: slot 0 observes the selecting-parent LiveData and slot 1
    // observes the folder-name LiveData.
    super(bindingComponent, root, 2
        , (android.widget.Button) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.Button) bindings[5]
        );
    this.submitButton.setTag(null);
    this.inputField.setTag(null);
    this.scrollRoot = (android.widget.ScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    this.switchView = (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2];
    this.switchView.setTag(null);
    this.recyclerView.setTag(null);
    this.cancelButton.setTag(null);
    setRootTag(root);
    mCreateFolderListener = new ClickHandler(this, 2);
    mCancelListener = new ClickHandler(this, 3);
    mSwitchListener = new CheckedChangeListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Bit 0x10 is the full rebind. It is part of every mask in executeBindings, so it
            // refreshes all views and wires the listeners.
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
    // Ids 34 and 73 route to the fragment and view model setters; any other id returns false.
    if (34 == variableId) {
            setFragment((CreateFolderDialogFragment) variable);
    }
    else if (73 == variableId) {
            setViewModel((CreateFolderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(CreateFolderDialogFragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
      // Clicks read the fragment field directly, so no view needs refreshing for this bit.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  public void setViewModel(CreateFolderViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x8 is in masks 0x19 and 0x1a, so a new view model re-reads both LiveData values and
      // moves both observer slots onto them.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(73);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onSelectingParentChanged((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onFolderNameChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  private boolean onSelectingParentChanged(MutableLiveData<Boolean> ViewModelSelectingParent, int fieldId) {
    // A LiveData change arrives with fieldId 0. Returning true tells the base class that a rebind
    // is needed.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onFolderNameChanged(MutableLiveData<String> ViewModelFolderName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View view) {
    // Source ids 2 and 3 are the two ClickHandler instances built in the constructor.
    switch(sourceId) {
      case 2: {
        CreateFolderDialogFragment fragment = this.fragment;
        if (fragment != null) {
          fragment.closeDialog();
        }
        break;
      }
      case 3: {
        CreateFolderViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.createFolder();
        }
        break;
      }
    }
  }

  @Override
  public final void onCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
    // sourceId is not checked because the switch is the only checked-change source.
    CreateFolderViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.setSelectingParent(checked);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelFolderNameGet = null;
    boolean viewModelSelectingParentGetValue = false;
    Boolean viewModelSelectingParent1GetValue = null;
    CreateFolderViewModel viewModel = this.viewModel;

    // Mask 0x1b covers bits 0x1, 0x2, 0x8 and 0x10. For example, when only the folder name changed
    // the flags are 0x2: the 0x19 block is skipped, the 0x1a block re-reads the name, and only the
    // text field is updated.
    if ((dirtyFlags & 0x1bL) != 0) {
        if ((dirtyFlags & 0x19L) != 0) {
            LiveData<Boolean> viewModelSelectingParent = null;
            if (viewModel != null) {
                viewModelSelectingParent = viewModel.getSelectingParent();
            }
            // Passing the current LiveData moves the slot-0 observer onto it; with a null view
            // model, null is passed and the slot is left unobserved.
            updateLiveDataRegistration(0, viewModelSelectingParent);
            if (viewModelSelectingParent != null) {
                viewModelSelectingParent1GetValue = viewModelSelectingParent.getValue();
            }
            // safeUnbox turns a null value into false for the switch, while the raw Boolean,
            // possibly null, is kept for the icon binding.
            viewModelSelectingParentGetValue = ViewDataBinding.safeUnbox(viewModelSelectingParent1GetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            LiveData<String> viewModelFolderName1 = null;
            if (viewModel != null) {
                viewModelFolderName1 = viewModel.getFolderName();
            }
            updateLiveDataRegistration(1, viewModelFolderName1);
            if (viewModelFolderName1 != null) {
                viewModelFolderNameGet = viewModelFolderName1.getValue();
            }
        }
    }
    // The text watcher gets only the inverse listener, and the switch gets no inverse listener.
    if ((dirtyFlags & 0x10L) != 0) {
        this.submitButton.setOnClickListener(mCreateFolderListener);
        TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, folderNameCallback);
        CompoundButtonBindingAdapter.setListeners(this.switchView, mSwitchListener, null);
        this.cancelButton.setOnClickListener(mCancelListener);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        TextViewBindingAdapter.setText(this.inputField, viewModelFolderNameGet);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.switchView, viewModelSelectingParentGetValue);
        ImageBindings.setFolderIcon(this.recyclerView, null, viewModelSelectingParent1GetValue);
    }
  }
}
