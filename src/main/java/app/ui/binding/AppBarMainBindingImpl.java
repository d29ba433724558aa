/*
 * Keeps the toolbar title in step with a ToolbarConfiguration. setConfiguration registers the
 * configuration as observable slot 0 and sets bit 0x1. Property changes arrive through
 * onFieldChange and set 0x1 or 0x2, and invalidateAll sets 0x4. Each path then calls
 * requestRebind, and executeBindings later takes and clears the flags before it writes the title.
 * Every method that reads or writes dirtyFlags does so inside synchronized(this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnora.ene.BR;
import com.talnora.ene.R;
import com.talnora.ene.model.ToolbarConfiguration;

/**
 * Dirty bits: 0x1 means the configuration was replaced or any of its properties changed, 0x2 means
 * the title changed, and 0x4 means a full rebind from invalidateAll(). The 0x7 mask in executeBindings() covers all three.
 */
public class AppBarMainBindingImpl extends AppBarMainBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        // Only the app bar is looked up by id. It fills index 2, which the constructor casts to
        // AppBarLayout.
        viewIdIndex.put(R.id.mailListActionBar, 2);
    }

    private final CoordinatorLayout rootCoordinator;

    /**
     * All bits start set, so hasPendingBindings() reports pending work before invalidateAll() first runs.
     */
    private long dirtyFlags = -1L;

    public AppBarMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three bound views: index 0 is the root CoordinatorLayout, 1 is the toolbar and 2 is the
        // app bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdIndex));
    }

    private AppBarMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the one observable slot, id 0, which setConfiguration
        // and onFieldChange use for the configuration.
        super(bindingComponent, root, 1,
              (AppBarLayout) bindings[2],
              (MaterialToolbar) bindings[1]);
        this.rootCoordinator = (CoordinatorLayout) bindings[0];
        this.rootCoordinator.setTag(null);
        this.toolbar.setTag(null);

        setRootTag(root);
        // Runs the first full bind, so the toolbar title gets set even if setConfiguration is
        // never called. With no configuration the title is null.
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
            // This assigns rather than ORs. Any bit it drops is still covered by the 0x7 mask in
            // executeBindings().
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfiguration((ToolbarConfiguration) observable, fieldId);
        }
        return false;
    }

    /**
     * Returning true tells the library that the change matters, so it schedules a rebind. Any
     * other field id returns false and leaves the views alone.
     */
    private boolean onChangeConfiguration(ToolbarConfiguration ToolbarConfiguration, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // 65: the title property changed
        if (fieldId == BR.title) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setConfiguration((ToolbarConfiguration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfiguration(@Nullable ToolbarConfiguration Configuration) {
        // Registering before the field is stored moves observation from the old configuration to
        // the new one. After that, property changes on the replaced object no longer reach this
        // binding.
        updateRegistration(0, Configuration);
        this.configuration = Configuration;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 18 is the variable id that setVariable routes here. The call tells observers of this
        // binding that the variable changed.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and zeroed under the lock. A change that arrives while the
            // views are being updated sets fresh bits and is handled by a later pass instead of
            // being lost.
            this.dirtyFlags = 0;
        }
        ToolbarConfiguration configuration = this.configuration;
        java.lang.String configurationTitle = null;

        // Example: after invalidateAll the snapshot is 0x4, and 0x4 & 0x7 is nonzero, so the title
        // is read. If the configuration is null the title stays null and the toolbar title is
        // cleared.
        if ((dirtyFlags & 0x7L) != 0) {



			if (configuration != null) {
				// read configuration.title
				configurationTitle = configuration.getTitle();
			}
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.toolbar.setTitle(configurationTitle);
        }
    }
}
