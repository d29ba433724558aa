/*
 * Binds the main activity layout: a ConstraintLayout root that holds an included app bar binding
 * and a fragment container, with no variables of its own. Dirty state is one flag word guarded by
 * the instance lock. Invalidation, pending checks, the lifecycle owner and execution are each
 * forwarded to the app bar binding, so both rebind together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import com.talnora.ene.R;

public class ActivityMainBinding extends ActivityMainBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        // Root slot 0 includes app_bar_main, and its binding lands in slot 1 of the mapped array;
        // the array has three slots in all.
        INCLUDES.setIncludes(0, new String[]{"app_bar_main"},
                new int[]{1}, new int[]{R.layout.app_bar_main});
        VIEWS_WITH_IDS = new SparseIntArray();
        // The container has an id but no binding expression, so it is looked up by id into slot 2.
        VIEWS_WITH_IDS.put(R.id.main_content, 2);
    }

    // Private fields
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AppBarMainBinding) bindings[1], (FragmentContainerView) bindings[2]);
        // Registering the app bar as a contained binding ties its rebinding to this one.
        setContainedBinding(this.appBarMain);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks the initial full bind; bit 0x1 is set separately when
            // onAppBarFieldChange sees a change.
            mDirtyFlags = 0x2L;
        }
        this.appBarMain.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included app bar counts as pending here too, even when this
        // binding's own flags are clear.
        if (this.appBarMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onAppBarFieldChange((AppBarMainBinding) object, fieldId);
        }
        return false;
    }

    private boolean onAppBarFieldChange(AppBarMainBinding appBarField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.appBarMain.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(appBarMain);
    }

}
