/*
 * Fills a contact row from a Contact: the avatar through ImageBindings, the name and email texts,
 * and a device icon that is hidden for device contacts. The contact is a plain variable with no
 * observable registration. Views refresh only after setContact or invalidateAll sets a dirty bit
 * and the library runs executeBindings, which takes and clears the flags under the lock before it
 * touches the views. Changes made inside a Contact after it is set are not shown until one of
 * those calls.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.Contact;
import com.talnora.ene.model.response.ContactType;
import ui.binding.ImageBindings;

/**
 * Dirty bits: 0x1 means the contact was replaced and 0x2 means a full rebind from invalidateAll(). Every view
 * update uses the 0x3 mask.
 */
public class ContactBindingImpl extends ContactBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdIndex = null;

    private final RelativeLayout rootLayout;
    private final ImageView deviceIcon;

    /**
     * Every bit starts set, so hasPendingBindings() is true from construction until the first
     * executeBindings() pass clears the flags.
     */
    private long dirtyFlags = -1L;

    public ContactBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five bound views: 0 is the root RelativeLayout, 1 the avatar, 2 the device icon, 3 the
        // name and 4 the email.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdIndex));
    }

    private ContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means there are no observable slots, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.avatarImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deviceIcon = (ImageView) bindings[2];
        this.deviceIcon.setTag(null);
        this.nameText.setTag(null);
        this.emailText.setTag(null);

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
        // Id 19 is the only variable id accepted. Any other id returns false, so the caller learns
        // that this layout has no such variable.
        if (19 == variableId) {
            setContact((Contact) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContact(@Nullable Contact Contact) {

        this.contact = Contact;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                // Copying and zeroing the flags under the lock lets a contact set during the
                // update raise a new bit for a later pass.
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            Contact contact = this.contact;
            java.lang.String contactEmail = null;
            ContactType contactType = null;
            java.lang.String contactDisplayName = null;
            int contactIsDeviceViewGONEViewVISIBLE = 0;
            boolean contactIsDeviceBoolean = false;

            if ((dirtyFlags & 0x3L) != 0) {



				// A null contact leaves the email, type and name null. The null type then compares
				// unequal to DEVICE, so the device icon shows and both texts are cleared.
				if (contact != null) {
					// read contact.email
					contactEmail = contact.getEmail();
					// read contact.type
					contactType = contact.getType();
					// read contact.displayName
					contactDisplayName = contact.getDisplayName();
				}


				// read contact.type == ContactType.DEVICE
				contactIsDeviceBoolean = (contactType) == (ContactType.DEVICE);
                if((dirtyFlags & 0x3L) != 0) {
                    if(contactIsDeviceBoolean) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read contact.type == ContactType.DEVICE ? View.GONE : View.VISIBLE
                contactIsDeviceViewGONEViewVISIBLE = ((contactIsDeviceBoolean) ? (8) : (0));
            }
            // Example: a contact whose type is DEVICE gives 8 (View.GONE) to the device icon, and
            // any other type gives 0 (View.VISIBLE). The avatar loader receives the contact as it
            // is, null included.
            if ((dirtyFlags & 0x3L) != 0) {

                ImageBindings.loadContactAvatar(this.avatarImage, contact);
                this.deviceIcon.setVisibility(contactIsDeviceViewGONEViewVISIBLE);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contactDisplayName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, contactEmail);
            }
        }
}
