/*
 * Holds the two views of the main activity layout: an included app bar binding and a fragment
 * container. The constructor stores both and passes the rest to the data binding base.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

abstract public class ActivityMainBaseBinding extends ViewDataBinding {

    // views
    public final AppBarMainBinding appBarMain;
    public final FragmentContainerView mainContent;

    protected ActivityMainBaseBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarMainBinding appBarMain, FragmentContainerView mainContent) {
        super(bindingComponent, root, localFieldCount);
        this.appBarMain = appBarMain;
        this.mainContent = mainContent;
    }

}
