/*
 * Abstract binding base for a shared-file row. It keeps two ImageViews, a plain ProgressBar, a
 * ContentLoadingProgressBar and a label TextView, along with two bindable variables, a
 * ShareFileModelUi and a MailState. Subclasses map the views, pass them through the constructor
 * and fill the protected variables.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import mail.list.MailState;

import com.talnora.ene.model.modelUi.ShareFileModelUi;

public abstract class ShareFileBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ContentLoadingProgressBar loadingProgressBar;
    @NonNull
    public final TextView labelView;

    /**
     * Both variables stay null until a subclass sets them.
     */
    @Bindable
    protected ShareFileModelUi mShareFile;
    @Bindable
    protected MailState mShareViewModel;

    protected ShareFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView iconView, ImageView imageView, ProgressBar progressBar,
        ContentLoadingProgressBar loadingProgressBar, TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.loadingProgressBar = loadingProgressBar;
        this.labelView = labelView;
    }

}
