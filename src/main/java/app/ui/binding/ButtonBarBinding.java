/*
 * Binds a three-button bar to a FolderViewModel2 and a FolderActionCallback. Each setter stores
 * its variable, marks a dirty bit and schedules a rebind. executeBindings then reads the view
 * model's userFolder and hasSubFolders LiveData, registers them for observation in slots 0 and 1,
 * and sets each button's visibility from their values. Clicks arrive through one ClickHandler per
 * button. onClick reads the current handler and view model at click time and forwards the folder
 * name input to the matching callback method.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ClickHandler;

import ui.binding.ViewBindings;

    /**
     * Three folder buttons. Visibility follows viewModel.userFolder and hasSubFolders, and clicks
     * call rename, delete or create-sub-folder on the handler.
     */
    public class ButtonBarBinding extends ButtonBarBindingBase implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views, so all four views are located by their layout tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton secondButton;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton thirdButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;
    @Nullable
    private final android.view.View.OnClickListener thirdClickListener;

    public ButtonBarBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root layout, 1 the first button, 2 the second button and 3 the third
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ButtonBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, used for the hasSubFolders (0) and userFolder (1) LiveData.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.secondButton = (androidx.appcompat.widget.AppCompatButton) bindings[2];
        this.secondButton.setTag(null);
        this.thirdButton = (androidx.appcompat.widget.AppCompatButton) bindings[3];
        this.thirdButton.setTag(null);
        this.firstButton.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        // The ids 1, 2 and 3 given to these ClickHandler instances are the sourceId values onClick
        // switches on. The first button renames, the second deletes and the third creates a
        // sub-folder.
        secondClickListener = new ClickHandler(this, 2);
        thirdClickListener = new ClickHandler(this, 3);
        // Sets only the full-rebind bit, the one bit that attaches the click listeners, so the
        // first pass wires all three buttons as well as setting their visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 73 or 16 leaves both variables untouched and returns false.
        if (73 == variableId) {
            setViewModel((app.attachment.FolderViewModel2) variable);
        }
        else if (16 == variableId) {
            setHandler((callbacks.FolderActionCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable callbacks.FolderActionCallback Handler) {
        // Bit 0x8 is in no mask in executeBindings, so a new handler changes no view; onClick
        // reads this.handler at click time instead.
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable app.attachment.FolderViewModel2 ViewModel) {
        // Bit 0x4 is in both the 0x16 and 0x17 masks, so a new view model causes both LiveData
        // values to be read and registered again and all three visibilities to be reset.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots come from updateLiveDataRegistration in executeBindings; an unmatched slot returns
        // false and schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasSubFolders((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelUserFolder((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasSubFolders(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasSubFolders, int fieldId) {
        // Only fieldId 0 marks a bit and returns true; a hasSubFolders change sets 0x1 here, and a
        // userFolder change sets 0x2 in the method below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserFolder(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelUserFolder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        app.attachment.FolderViewModel2 viewModel = this.viewModel;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        callbacks.FolderActionCallback handler = this.handler;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click made before both the handler and the view model are set is dropped without
        // effect.
        if (handlerJavaLangObjectNull) {


            if (viewModelJavaLangObjectNull) {

                switch(sourceId){
                    case 1:{
                        // Every case needs the folderNameInput LiveData itself to be non-null; its
                        // current value may still be null and is passed on as it is.
                        androidx.lifecycle.LiveData<java.lang.String> viewModelFolderNameInput = viewModel.getFolderNameInput();

                        if (viewModelFolderNameInput != null) {
                            // Rename passes the typed name first and the view model's current
                            // folder name second.
                            handler.onRenameFolder(viewModelFolderNameInput.getValue(), viewModel.getCurrentFolderName());
                        }
                        break;
                    }
                    case 2:{
                        androidx.lifecycle.LiveData<java.lang.String> viewModelFolderNameInput = viewModel.getFolderNameInput();

                        if (viewModelFolderNameInput != null) {
                            // Deletion also receives the viewModel's sub-folder list.
                            handler.onDeleteFolder(viewModelFolderNameInput.getValue(), viewModel.getCurrentFolderName(), viewModel.getFolders());
                        }
                        break;
                    }
                    case 3:{
                        androidx.lifecycle.LiveData<java.lang.String> viewModelFolderNameInput = viewModel.getFolderNameInput();

                        if (viewModelFolderNameInput != null) {
                            // Creating a sub-folder passes only the typed name, without the
                            // current folder name.
                            handler.onCreateSubFolder(viewModelFolderNameInput.getValue());
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set by LiveData observers during this
            // pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelHasSubFoldersGetValue = false;
        java.lang.Boolean viewModelHasSubFoldersGetValue1 = null;
        app.attachment.FolderViewModel2 viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasSubFolders = null;
        boolean viewModelUserFolderGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelUserFolder = null;
        java.lang.Boolean viewModelUserFolderGetValue1 = null;
        boolean viewModelHasSubFoldersGetValueBooleanFalseViewModelUserFolderGetValue = false;

        // 0x17 is hasSubFolders 0x1, userFolder 0x2, viewModel 0x4 and full 0x10; a pass holding
        // only a handler change (0x8) skips these reads.
        if ((dirtyFlags & 0x17L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasSubFolders
                    viewModelHasSubFolders = viewModel.getHasSubFolders();
                    // read viewModel.userFolder
                    viewModelUserFolder = viewModel.getUserFolder();
                }
            // Runs even when viewModel is null, pointing each slot at the current LiveData or at
            // none; these LiveData are tracked only while a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, viewModelHasSubFolders);
            updateLiveDataRegistration(1, viewModelUserFolder);


                if (viewModelHasSubFolders != null) {
                    // read viewModel.hasSubFolders.getValue()
                    viewModelHasSubFoldersGetValue1 = viewModelHasSubFolders.getValue();
                }
                if (viewModelUserFolder != null) {
                    // read viewModel.userFolder.getValue()
                    viewModelUserFolderGetValue1 = viewModelUserFolder.getValue();
                }


                // safeUnbox turns a null Boolean into false, so an unset LiveData value counts as
                // false. Worked case: userFolder true and hasSubFolders false give !false & true =
                // true for the third button, while hasSubFolders true gives false.
                viewModelHasSubFoldersGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasSubFoldersGetValue1);
                viewModelUserFolderGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelUserFolderGetValue1);
                // read !(viewModel.hasSubFolders.getValue()) & (viewModel.userFolder.getValue())
                viewModelHasSubFoldersGetValueBooleanFalseViewModelUserFolderGetValue = androidx.databinding.ViewDataBinding.safeUnbox((!viewModelHasSubFoldersGetValue) & (viewModelUserFolderGetValue));
        }
        // Click listeners are attached only on a full rebind (0x10); the listener fields are
        // final, so later passes have nothing to replace.
        if ((dirtyFlags & 0x10L) != 0) {

            this.secondButton.setOnClickListener(secondClickListener);
            this.thirdButton.setOnClickListener(thirdClickListener);
            this.firstButton.setOnClickListener(firstClickListener);
        }
        // 0x16 leaves out hasSubFolders (0x1) because the first and second buttons depend only on
        // userFolder; a hasSubFolders change alone does not touch them.
        if ((dirtyFlags & 0x16L) != 0) {

            ViewBindings.setViewVisibility(this.secondButton, viewModelUserFolderGetValue);
            ViewBindings.setViewVisibility(this.firstButton, viewModelUserFolderGetValue);
        }
        // The third button combines both values, which is why it uses the wider 0x17 mask.
        if ((dirtyFlags & 0x17L) != 0) {

            ViewBindings.setViewVisibility(this.thirdButton, viewModelHasSubFoldersGetValueBooleanFalseViewModelUserFolderGetValue);
        }
    }
    // dirty flag
    // bits: 0x1 viewModel.hasSubFolders, 0x2 viewModel.userFolder, 0x4 viewModel, 0x8 handler, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
