/*
 * Binds a score details layout that has no variables to the views declared in ScoreDetailsBinding.
 * The constructor maps six slots, the root from its layout tag and five text views by id, and
 * passes them to the superclass. It then schedules one pass whose executeBindings only clears the
 * dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.talnora.ene.R;

public class ScoreDetailsLayoutBinding extends ScoreDetailsBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot numbers follow this table, not the superclass parameter order: enable_conf is slot
        // 1 but is the fourth view argument.
        VIEWS_WITH_IDS.put(R.id.enable_conf, 1);
        VIEWS_WITH_IDS.put(R.id.current_score, 2);
        VIEWS_WITH_IDS.put(R.id.days_since_last_review, 3);
        VIEWS_WITH_IDS.put(R.id.goal_score, 4);
        VIEWS_WITH_IDS.put(R.id.required_delta, 5);
    }

    private long dirtyFlags = -1L;

    public ScoreDetailsLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }
    private ScoreDetailsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the current score view comes from slot 2 and the days-since-last-review
        // view from slot 3, both ahead of enable_conf from slot 1.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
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
            // Bit 0x1 alone marks the full invalidation, and hasPendingBindings stays true until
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
        // No variables exist, so any id returns true and nothing is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
