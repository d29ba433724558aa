/*
 * Abstract data binding for a share screen. It exposes a scroll root, an icon, an options list and
 * a title, and it holds a MailState view model and a ShareConfiguration as binding variables.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talnora.ene.model.ShareConfiguration;
import mail.list.MailState;

public abstract class ShareBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final NestedScrollView rootScroll;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RecyclerView optionsRecycler;

    @NonNull
    public final TextView shareTitle;

    protected MailState viewModel;

    protected ShareConfiguration shareConfiguration;

    protected ShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           NestedScrollView rootScroll, ImageView iconImage,
                           RecyclerView optionsRecycler, TextView shareTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootScroll = rootScroll;
        this.iconImage = iconImage;
        this.optionsRecycler = optionsRecycler;
        this.shareTitle = shareTitle;
    }

    /**
     * The generated subclass implements both setters. Declaring them here lets callers set either
     * variable through this base type.
     */
    public abstract void setViewModel(@Nullable MailState viewModel);

    public abstract void setShareConfiguration(@Nullable ShareConfiguration shareConfiguration);
}
