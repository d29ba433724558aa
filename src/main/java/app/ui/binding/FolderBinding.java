/*
 * Abstract data-binding base that only carries a protected ActionFolder variable for subclasses
 * and passes the component, root view and observed-field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import com.talnora.ene.model.ui.ActionFolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FolderBinding extends ViewDataBinding {

   protected ActionFolder actionFolder;

    protected FolderBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
