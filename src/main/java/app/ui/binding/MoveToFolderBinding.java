/*
 * Abstract data-binding base that holds one protected divider-decoration variable for subclasses
 * and passes its three constructor arguments straight to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

abstract public class MoveToFolderBinding extends androidx.databinding.ViewDataBinding {

    // variables
    protected com.talnora.ene.model.ui.MoveToFolderDividerItemDecoration mMoveToFolderDecoration;

    protected MoveToFolderBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
