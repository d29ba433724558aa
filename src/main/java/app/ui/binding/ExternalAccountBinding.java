/*
 * Binds the account form layout's 23 views into typed references. The static block maps each view
 * id to an index in the bindings array, and the constructor reads the views from the array that
 * mapBindings fills. It then hands them to ExternalAccountBindingBase in that class's parameter
 * order. No view is driven by data: the view model is only stored, onFieldChange reports nothing,
 * and executeBindings only clears the dirty flags, so a pass leaves every view as inflated.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.attachment.ExternalAccountViewModel;
import com.talnora.ene.R;

public class ExternalAccountBinding extends ExternalAccountBindingBase {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps each view id to its index in the bindings array. Each index must equal the one cast in
     * the private constructor; for example, external_account_button is 20 and bindings[20] is cast
     * to Button.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    private final FrameLayout rootLayout;

    /**
     * Any non-zero value means a pass is pending, and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;

    public ExternalAccountBinding(DataBindingComponent bindingComponent, View root) {
        // 23 is the array length, one slot for each index from 0 to 22: the root plus the 22 ids
        // in VIEW_ID_MAP.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, INCLUDES, VIEW_ID_MAP));
    }

    private ExternalAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots, consistent with onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (ContentLoadingProgressBar) bindings[22]
                , (Button) bindings[20]
                , (EditText) bindings[13]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[12]
                , (EditText) bindings[9]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[8]
                , (EditText) bindings[17]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[16]
                , (ScrollView) bindings[1]
                , (EditText) bindings[5]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[4]
                , (View) bindings[2]
                , (View) bindings[6]
                , (View) bindings[10]
                , (View) bindings[14]
                , (View) bindings[18]
                , (View) bindings[19]
                , (View) bindings[21]
        );

        // Index 0 is the root FrameLayout, which has no VIEW_ID_MAP entry. Its tag is cleared once
        // it has been placed in the array.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Ties this binding to the root view so the binding can be found from that view later.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        // No observable is registered, so no field change can schedule a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit used. executeBindings() simply clears it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 73 is accepted, and a value of another type makes the cast throw
        // ClassCastException. Every other id returns false, telling the caller this binding has no
        // such variable.
        if (73 == variableId) {
            setViewModel((ExternalAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ExternalAccountViewModel viewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, since
        // executeBindings reads nothing from it.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock that invalidateAll uses keeps hasPendingBindings
            // consistent; no view is touched.
            this.dirtyFlags = 0;
        }
    }

    static {
        // Indices run from 1 to 22 without gaps, matching the casts in the private constructor.
        VIEW_ID_MAP.put(R.id.external_account_scrollview, 1);
        VIEW_ID_MAP.put(R.id.separator1, 2);
        VIEW_ID_MAP.put(R.id.external_account_username_linearlayout, 3);
        VIEW_ID_MAP.put(R.id.external_account_username_textview, 4);
        VIEW_ID_MAP.put(R.id.external_account_username_edittext, 5);
        VIEW_ID_MAP.put(R.id.separator2, 6);
        VIEW_ID_MAP.put(R.id.external_account_password_linearlayout, 7);
        VIEW_ID_MAP.put(R.id.external_account_password_textview, 8);
        VIEW_ID_MAP.put(R.id.external_account_password_edittext, 9);
        VIEW_ID_MAP.put(R.id.separator3, 10);
        VIEW_ID_MAP.put(R.id.external_account_imap_linearlayout, 11);
        VIEW_ID_MAP.put(R.id.external_account_imap_textview, 12);
        VIEW_ID_MAP.put(R.id.external_account_imap_edittext, 13);
        VIEW_ID_MAP.put(R.id.separator4, 14);
        VIEW_ID_MAP.put(R.id.external_account_port_linearlayout, 15);
        VIEW_ID_MAP.put(R.id.external_account_port_textview, 16);
        VIEW_ID_MAP.put(R.id.external_account_port_edittext, 17);
        VIEW_ID_MAP.put(R.id.separator5, 18);
        VIEW_ID_MAP.put(R.id.separator6, 19);
        VIEW_ID_MAP.put(R.id.external_account_button, 20);
        VIEW_ID_MAP.put(R.id.separator7, 21);
        VIEW_ID_MAP.put(R.id.content_loading_progress_bar, 22);
    }
}
