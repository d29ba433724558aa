/*
 * Binds an AccountInformation to the email text of an account row. The public constructor maps the
 * layout's views into an array, and the private one casts those slots into the base fields and
 * calls invalidateAll to schedule the first pass. setInfo and setVariable store the value, set
 * dirty bit 0x1 and request a rebind. executeBindings then takes and clears mDirtyFlags under the
 * lock and writes the email into emailView. No other view receives data in executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talnora.ene.R;
import com.talnora.ene.model.AccountInformation;

public class AccountInfoItemBinding extends AccountInfoBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new SparseIntArray();
        // Views with these ids go into slots 2 and 3 of the bindings array, matching the casts in
        // the private constructor.
        sparseViewIds.put(R.id.img_avatar, 2);
        sparseViewIds.put(R.id.account_name, 3);
    }
    // views
    private final RelativeLayout mboundView0;
    // state
    private long mDirtyFlags = -1L;

    public AccountInfoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array, covering slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sparseViewIds));
    }
    private AccountInfoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1], (TextView) bindings[3]
            , (ImageView) bindings[2]);
        this.emailView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; it passes the 0x3 test in executeBindings, so the
                // email is written on the first pass even if setInfo is never called.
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
        // 21 is the only variable id this binding accepts; any other id returns false, so callers
        // can tell the variable is not part of this layout.
        if (21 == variableId) {
            setInfo((com.talnora.ene.model.AccountInformation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(AccountInformation Info) {
        this.accountInfo = Info;
        synchronized(this) {
            // Only the info bit is marked here; the view update waits for the executeBindings pass
            // that requestRebind schedules.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change notification can
        // dirty this binding.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a setInfo that arrives during the
            // pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnora.ene.model.AccountInformation info = this.accountInfo;
        java.lang.String infoEmail = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // read info.email
            infoEmail = (info != null) ? info.getEmail() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.emailView, infoEmail);
        }
    }
}
