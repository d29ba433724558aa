/*
 * Binds the folders drawer layout, which embeds a bottom-sheet options layout and an optional mail
 * detail include, to the fields of DrawerLayoutBinding. The constructor maps nine view slots,
 * binds the list include with MailDetailBinding.bind and registers the bottom-sheet binding as a
 * contained child. From then on invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to that child. The four variable setters only store their values,
 * so executeBindings does no view work of its own beyond running the child's pending bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.attachment.MainViewModel;
import app.mail.FolderCallback;

import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.ToolbarConfiguration;
import com.talnora.ene.util.widgets.CustomDrawerLayout;

public class FoldersDrawerBinding extends DrawerLayoutBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // There are nine slots in all. The include of fragment_bottom_sheet_options sits inside
        // slot 1, the container layout, and its binding is stored in slot 4.
        INCLUDES = new IncludedLayouts(9);
        INCLUDES.setIncludes(1, 
            new String[] {"fragment_bottom_sheet_options"},
            new int[] {4},
            new int[] {R.layout.fragment_bottom_sheet_options});
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 3 and 5 to 8 are found by id; slots 0 to 2 come from layout tags on the root,
        // container and frame views.
        VIEWS_WITH_IDS.put(R.id.include_list, 3);
        VIEWS_WITH_IDS.put(R.id.drawer_layout, 5);
        VIEWS_WITH_IDS.put(R.id.navigation_drawer, 6);
        VIEWS_WITH_IDS.put(R.id.divider, 7);
        VIEWS_WITH_IDS.put(R.id.folders_recycler_view, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout containerLayout;
    @NonNull
    private final ButtonBarBindingBase bottomSheetOptionsBinding;

    private long dirtyFlags = -1L;

    public FoldersDrawerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }
    private FoldersDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single observed slot that onFieldChange handles. The
        // view with id divider fills includeView. The list include is bound only when its view was
        // found, so includeListBinding is otherwise null.
        super(bindingComponent, root, 1
            , (View) bindings[7]
            , (CustomDrawerLayout) bindings[5]
            , (RecyclerView) bindings[8]
            , (FrameLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (MailDetailBinding) (bindings[3] != null ? MailDetailBinding.bind((View) bindings[3]) : null)
            , (NestedScrollView) bindings[6]
            );
        this.frameLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.bottomSheetOptionsBinding = (ButtonBarBindingBase) bindings[4];
        // Marks the included binding as contained, so it rebinds as part of this binding's passes.
        setContainedBinding(this.bottomSheetOptionsBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pass is pending if either this binding or the contained bottom-sheet binding has dirty
        // flags.
        if (bottomSheetOptionsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any earlier 0x1 bit is replaced by 0x10. The child is
            // invalidated too, so both render fully.
            dirtyFlags = 0x10L;
        }
        bottomSheetOptionsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarConfiguration((ToolbarConfiguration) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarConfiguration(ToolbarConfiguration ToolbarConfiguration, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) sets bit 0x1 and returns true, which makes the
            // base class schedule a rebind; other field ids are ignored.
            case BR._all: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so its own rebind scheduling follows this lifecycle.
        bottomSheetOptionsBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 41, 35, 67 and 39 route to the folders model, score model, toolbar configuration and
        // score details model; any other id returns false.
        if (41 == variableId) {
            setFoldersModel((MainViewModel) variable);
        }
        else if (35 == variableId) {
            setScoreModel((FolderCallback) variable);
        }
        else if (67 == variableId) {
            setToolbarConfiguration((ToolbarConfiguration) variable);
        }
        else if (39 == variableId) {
            setScoreDetailsModel((FolderCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScoreModel(@Nullable FolderCallback ScoreModel) {
        this.mScoreModel = ScoreModel;
    }
    @Override
    public void setScoreDetailsModel(@Nullable FolderCallback ScoreDetailsModel) {
        this.mScoreDetailsModel = ScoreDetailsModel;
    }
    @Override
    public void setFoldersModel(@Nullable MainViewModel FoldersModel) {
        this.mFoldersModel = FoldersModel;
    }
    @Override
    public void setToolbarConfiguration(@Nullable ToolbarConfiguration ToolbarConfiguration) {
        this.mToolbarConfiguration = ToolbarConfiguration;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs the contained binding's pending work after this binding's own flags are cleared.
        executeBindingsOn(bottomSheetOptionsBinding);
    }
}
