/*
 * Holds the views of one attachment row and two bindable values, presenter and viewModel, for a
 * subclass to use when it binds. AttachmentItemBindingImpl is such a subclass: it fills the values
 * through its setters and reads them when rebinding or handling clicks. The constructor hands the
 * binding component, root and local field count to ViewDataBinding, then stores each view
 * reference. All view fields are final, so a binding keeps the same views for its whole life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnora.ene.model.modelUi.AttachmentModelUi;

import androidx.databinding.ViewDataBinding;
import mail.list.AttachmentPresenter;

public abstract class AttachmentItemBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final ShapeableImageView thumbnailImage;
    @NonNull
    public final ImageButton copyButton;
    @NonNull
    public final ImageButton deleteButton;
    @NonNull
    public final ImageButton toggleButton;
    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    // values
    @Bindable
    protected AttachmentPresenter presenter;
    /**
     * Both values start null. AttachmentItemBindingImpl observes viewModel for property changes,
     * while presenter is only read when a click arrives.
     */
    @Bindable
    protected AttachmentModelUi viewModel;

    /**
     * _localFieldCount is the number of observable slots ViewDataBinding reserves;
     * AttachmentItemBindingImpl passes 1, the slot used for viewModel.
     */
    protected AttachmentItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                        ShapeableImageView thumbnailImage,
                                        ImageButton copyButton,
                                        ImageButton deleteButton,
                                        ImageButton toggleButton,
                                        ImageButton shareButton,
                                        TextView titleText,
                                        TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.thumbnailImage = thumbnailImage;
        this.copyButton = copyButton;
        this.deleteButton = deleteButton;
        this.toggleButton = toggleButton;
        this.shareButton = shareButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;

    }

}
