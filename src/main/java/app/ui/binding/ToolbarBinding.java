package app.ui.binding;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnora.ene.model.ToolbarConfiguration;

/**
 * Base for toolbar layouts, exposing appBar and toolbar. Subclasses receive toolbarConfiguration
 * through setToolbarActions.
 */
public abstract class ToolbarBinding extends androidx.databinding.ViewDataBinding {

    // variables
    protected ToolbarConfiguration toolbarConfiguration;
    // views
    public final AppBarLayout appBar;
    public final MaterialToolbar toolbar;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, MaterialToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.toolbar = toolbar;
    }
    public abstract void setToolbarActions(ToolbarConfiguration toolbarConfiguration);
}
