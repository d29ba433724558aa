/*
 * Binds a static layout with a list, a progress bar and an empty-state group. The constructor maps
 * six views from the root and passes five of them to FolderListBindingBase. Only one variable is
 * handled: the list view model, which setListViewModel stores without setting a dirty bit or
 * asking for a rebind. The dirty flags are 0x2 after construction. The first binding pass resets
 * them to 0, so hasPendingBindings reports true only until then.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.R;

import app.attachment.ExternalAccountListViewModel;

/**
 * Static layout with no bound expressions. executeBindings() writes nothing to the views and only clears the
 * dirty bits.
 */
public class ExternalAccountListBinding extends FolderListBindingBase{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array built by mapBindings. Slots 1 to 5 are
     * listed here, and slot 0 holds the root FrameLayout that the constructor casts.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    private final android.widget.FrameLayout rootFrame;
    private long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.external_account_recycler_view, 1);
        sViewsWithIds.put(R.id.content_loading_progress_bar, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
        sViewsWithIds.put(R.id.empty_textview, 4);
        sViewsWithIds.put(R.id.imageView, 5);
    }

    public ExternalAccountListBinding(DataBindingComponent bindingComponent, View root) {
        // The array size 6 is the root plus the five views mapped by id. Raising an index in
        // sViewsWithIds without raising this count would overrun the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ExternalAccountListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is registered, so onFieldChange has nothing
        // to report and returns false for every id.
        super(bindingComponent, root, 0
                , (androidx.core.widget.ContentLoadingProgressBar) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.ImageView) bindings[5]
        );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find the root, so it stays
        // only on the root tag set next.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // invalidateAll() overwrites this right away and leaves only bit 0x2.
        dirtyFlags = 0xffffffffffffffffL;
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
            case 1 :
                return false;
            case 2 :
                return false;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 73 is accepted. Any other id returns false, so the caller can tell the variable
        // was not taken.
        if (73 == variableId) {
            setListViewModel((ExternalAccountListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListViewModel(ExternalAccountListViewModel listViewModel) {
        // No dirty bit or rebind follows, because no expression in this layout reads the model.
        this.listViewModel = listViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to 0 without touching views is the whole pass. After it,
            // hasPendingBindings returns false until invalidateAll sets 0x2 again.
            this.dirtyFlags = 0;
        }
    }
}
