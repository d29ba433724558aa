/*
 * Abstract base for a bar holding one share button and five image buttons inside a LinearLayout,
 * plus the ActionCallback that receives their clicks. setListener is declared abstract so callers
 * can attach the callback through this type, while a subclass handles the flagging and rebinding
 * that follow.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mail.list.ActionCallback;

public abstract class ShareOptionsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final LinearLayout bottomBarLayout;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    /**
     * Null until setListener is called. While it is null, ShareOptionsBindingImpl drops every
     * click.
     */
    protected ActionCallback listener;
    protected ShareOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView shareButton
        , LinearLayout bottomBarLayout
        , ImageView imageView1
        , ImageView imageView2
        , ImageView imageView3
        , ImageView imageView4
        , ImageView imageView5
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shareButton = shareButton;
        this.bottomBarLayout = bottomBarLayout;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
    }
    public abstract void setListener(@Nullable ActionCallback listener);
}
