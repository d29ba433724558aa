/*
 * Abstract data binding for a contact row. It exposes the avatar image and the name and email
 * texts, and holds the Contact that ContactBindingImpl reads to fill those views when bindings
 * run.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnora.ene.model.Contact;

public abstract class ContactBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView emailText;

    /**
     * ContactBindingImpl.setContact sets this field, and the same call marks the row dirty.
     */
    protected Contact contact;

    protected ContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             ImageView avatarImage, TextView nameText, TextView emailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.emailText = emailText;
    }
}
