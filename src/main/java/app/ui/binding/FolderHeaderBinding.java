/*
 * Abstract data binding for a folder header row. It exposes the one text view and the FolderHeader
 * variable that the generated subclass reads to fill that text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnora.ene.model.FolderHeader;

public abstract class FolderHeaderBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView headerText;

    protected FolderHeader folderHeader;

    protected FolderHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
    }
}
