/*
 * Declares the signature row's views, an image plus title and date texts, and protected slots for
 * a view model callback, the signature entity and an observable expanded flag. The constructor
 * only stores the views and forwards the rest to the data binding base.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.response.SignatureEntity;

import mail.list.SignatureViewModel;

abstract public class SignatureItemBinding extends ViewDataBinding {

    // views
    public final ImageView signatureImage;
    public final TextView titleText;
    public final TextView dateText;
    // variables
    protected SignatureViewModel mCallback;
    protected SignatureEntity mSignature;
    protected ObservableBoolean mIsExpanded;

    protected SignatureItemBinding(Object bindingComponent, View root, int localFieldCount
     , ImageView signatureImage
     , TextView titleText
     , TextView dateText) {
        super(bindingComponent, root, localFieldCount);
        this.signatureImage = signatureImage;
        this.titleText = titleText;
        this.dateText = dateText;
    }

}
