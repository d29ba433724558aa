/*
 * Shows a FolderHeader's text in one TextView. setFolderHeader and invalidateAll set dirty bits
 * and request a rebind. executeBindings then takes and clears the bits under the lock and, if
 * either bit was set, reads the header's text. There are no observable slots, so changes inside
 * the header object appear only after the header is set again or the binding is invalidated.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.FolderHeader;

/**
 * Dirty bits: 0x1 means the header was replaced and 0x2 means a full rebind from invalidateAll(). executeBindings() handles
 * both through the 0x3 mask.
 */
public class FolderHeaderBindingImpl extends FolderHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdIndex = null;

    private final LinearLayout rootLayout;

    /**
     * All bits start set, so hasPendingBindings() reports pending work before invalidateAll() first runs.
     */
    private long dirtyFlags = -1L;

    public FolderHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two bound views: index 0 is the root LinearLayout and 1 is the header text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIdIndex));
    }

    private FolderHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.headerText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // The first full bind runs here, so the text is set before setFolderHeader is called. It
        // is null if no header was supplied.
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
            dirtyFlags = 0x2L;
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
        // Id 21 is the only variable id accepted. Any other id returns false.
        if (21 == variableId) {
            setFolderHeader((FolderHeader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFolderHeader(@Nullable FolderHeader FolderHeader) {

        this.folderHeader = FolderHeader;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                // Taking and resetting the bits under the lock means a header set during the
                // update raises new bits for another pass.
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            FolderHeader folderHeader = this.folderHeader;
            java.lang.String folderHeaderText = null;

            if ((dirtyFlags & 0x3L) != 0) {



				// A null header leaves the text null, so the TextView is cleared rather than left
				// showing an earlier header's text.
				if (folderHeader != null) {
					// read folderHeader.text
					folderHeaderText = folderHeader.getText();
				}
            }
            if ((dirtyFlags & 0x3L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, folderHeaderText);
            }
        }
}
