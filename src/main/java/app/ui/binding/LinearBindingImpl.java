/*
 * Data binding over a layout whose only bound view is its LinearLayout root. The dirty flags only
 * report pending work. invalidateAll sets a bit and requests a rebind, and executeBindings clears
 * the flags without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding with a single LinearLayout root and no variables or observables, so executeBindings() only clears the
 * flags.
 */
public class LinearBindingImpl extends LinearBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdIndex = null;

    private final LinearLayout rootLayout;

    /**
     * Every bit starts set, so hasPendingBindings() is true from construction until
     * executeBindings() first clears them.
     */
    private long dirtyFlags = -1L;

    public LinearBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One bound view, index 0, which is the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIdIndex));
    }

    private LinearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit only makes hasPendingBindings() report pending work until executeBindings() clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

        @Override
        protected void executeBindings() {
            synchronized(this) {
                // Clearing under the lock keeps this write in step with hasPendingBindings and
                // invalidateAll, which touch the same field.
                this.dirtyFlags = 0;
            }
        }
}
