/*
 * Abstract binding base for a layout with an app bar and a toolbar, holding both views and the
 * ToolbarConfiguration variable; no binding logic lives here.
 */
package app.ui.binding;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnora.ene.model.ToolbarConfiguration;

/**
 * Base for toolbar layouts, exposing the app bar and toolbar. Subclasses receive
 * toolbarConfiguration through setConfiguration.
 */
public abstract class ToolbarBinding extends androidx.databinding.ViewDataBinding {

    // variables
    protected ToolbarConfiguration toolbarConfiguration;
    // views
    public final AppBarLayout mailListActionBar;
    public final MaterialToolbar toolbar;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout mailListActionBar, MaterialToolbar toolbar
    ) {
        // The view fields are final and assigned once here, so subclasses cannot replace the views
        // after construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.mailListActionBar = mailListActionBar;
        this.toolbar = toolbar;
    }
    public abstract void setConfiguration(ToolbarConfiguration toolbarConfiguration);
}
