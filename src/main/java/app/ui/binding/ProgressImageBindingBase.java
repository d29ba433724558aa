/*
 * Declares the views of a row with two images, a progress bar and title and subtitle text as
 * public fields. It also holds three nullable binding variables for a subclass to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachment.AttachmentItem;

import mail.list.ActionHandler;

    public abstract class ProgressImageBindingBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.ImageView secondImageView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView titleView;

    /**
     * Each view is stored under the parameter of the same name, so the order in which the subclass
     * passes them must match this parameter list.
     */
    protected ProgressImageBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView, android.widget.ImageView secondImageView, android.widget.ProgressBar progressBar, android.widget.TextView titleView, android.widget.TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.secondImageView = secondImageView;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    /**
     * A boxed Boolean, so it may be null as well as true or false.
     */
    @Nullable
    protected Boolean flagValue;

    @Nullable
    protected ActionHandler handler;

    @Nullable
    protected AttachmentItem viewModel;
}
