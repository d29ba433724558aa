/*
 * Binding for a divider layout that has a single root view and no data bound to it. setDecoration
 * and setVariable only store a MoveToFolderDividerItemDecoration in the inherited field.
 * executeBindings just clears mDirtyFlags, so a rebind never changes the view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.talnora.ene.model.ui.MoveToFolderDividerItemDecoration;

public class MoveToFolderDividerBinding extends MoveToFolderBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id-mapped views, mapBindings fills only slot 0, the root, in a one-slot array.
     */
    private static final SparseIntArray sparseViewIds = null;
    // views
    private final View mboundView0;
    // state
    private long mDirtyFlags = -1L;

    public MoveToFolderDividerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sparseViewIds));
    }
    private MoveToFolderDividerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views beyond the root are passed to the base, and 0 local fields means nothing is
        // observed.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 makes hasPendingBindings report true until the next pass runs, even
                // though that pass does no view work.
                mDirtyFlags = 0x2L;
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
        // Variable id 21 maps to the decoration; other ids return false.
        if (21 == variableId) {
            setDecoration((MoveToFolderDividerItemDecoration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDecoration(MoveToFolderDividerItemDecoration decoration) {
        // The value is stored without setting a dirty bit or requesting a rebind; executeBindings
        // never reads it.
        this.mMoveToFolderDecoration = decoration;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is the whole pass, and it is what makes hasPendingBindings return
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
