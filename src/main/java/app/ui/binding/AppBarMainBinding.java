/*
 * Abstract data binding for the app bar layout. It holds the app bar and toolbar views and the
 * toolbar configuration, and leaves setConfiguration to the generated subclass. The static bind
 * methods turn an already inflated view into this binding by asking the library for the binding of
 * the app_bar_main layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnora.ene.R;
import com.talnora.ene.model.ToolbarConfiguration;

public abstract class AppBarMainBinding extends androidx.databinding.ViewDataBinding {

    @Nullable
    public final AppBarLayout appBar;

    @Nullable
    public final MaterialToolbar toolbar;

    /**
     * The subclass's setConfiguration stores the configuration here, and executeBindings reads it
     * to fill the toolbar title.
     */
    protected ToolbarConfiguration configuration;

    protected AppBarMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                AppBarLayout appBar, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.toolbar = toolbar;
    }

    public abstract void setConfiguration(@Nullable ToolbarConfiguration configuration);

    @Nullable
    public static AppBarMainBinding bind(View view) {
        // the default component is looked up, but the binding is made without one
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Nullable
    public static AppBarMainBinding bind(View view, Object bindingComponent) {
        // Returns the binding that the library maps to the app_bar_main layout, cast to this type.
        return (AppBarMainBinding) androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.app_bar_main);
    }
}
