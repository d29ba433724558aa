/*
 * Binds a single move-to-folder row that has no binding expressions. The constructor maps one view
 * slot and stores the root. setActionFolder() only keeps the value, and executeBindings() clears
 * the dirty flags without writing any view.
 */
package app.ui.binding;

import android.view.View;

import com.talnora.ene.model.ui.ActionFolder;

public class MoveToFolderItemBinding extends app.ui.binding.FolderBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.view.View mboundView0;

    public MoveToFolderItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array has one slot (index 0, the root), with no included layouts and no id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MoveToFolderItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange() is never given a slot to handle and always
        // returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the "all" bit here; it is the only bit any method sets.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 21 is accepted; any other id returns false so the caller knows this
        // layout does not use it.
        if (21 == variableId) {
            setActionFolder((ActionFolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the folder without setting a dirty bit or requesting a rebind, so no pass is
     * scheduled by this call.
     */
    public void setActionFolder(ActionFolder ActionFolder) {
        this.actionFolder = ActionFolder;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write, so clearing the flags is the whole pass;
            // hasPendingBindings() then returns false until invalidateAll() runs again.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
