/*
 * Binds a three-button dialog layout that has no variables to the fields of ThreeButtonBarBinding.
 * Construction maps four slots, the root from its layout tag and the three buttons by id, and
 * hands them up. It then schedules one pass whose executeBindings only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.talnora.ene.R;

public class ThreeButtonDialogBinding extends ThreeButtonBarBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Neutral takes slot 1, negative slot 2 and positive slot 3, while slot 0 holds the root.
        VIEWS_WITH_IDS.put(R.id.neutral, 1);
        VIEWS_WITH_IDS.put(R.id.negative, 2);
        VIEWS_WITH_IDS.put(R.id.positive, 3);
    }

    private long dirtyFlags = -1L;

    public ThreeButtonDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private ThreeButtonDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects negative, neutral, positive, so slots 2, 1 and 3 are passed in
        // that order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (Button) bindings[2]
            , (Button) bindings[1]
            , (Button) bindings[3]
            );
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
            // Bit 0x1 marks the full invalidation, and hasPendingBindings is true until
            // executeBindings resets it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // With no variables, any id returns true and nothing is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
