/*
 * Abstract base for a folder row binding. It exposes name, path and icon views and keeps a
 * FolderPresenter and a FolderModelUi; subclasses must implement both setters to fill these
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.modelUi.FolderModelUi;
import mail.list.FolderPresenter;

public abstract class FolderRowBaseBinding extends ViewDataBinding {
  public final TextView nameTextView;
  public final TextView pathTextView;
  public final ImageView iconImage;
  protected FolderPresenter presenter;
  protected FolderModelUi folderModel;

  protected FolderRowBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameTextView, TextView pathTextView, ImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameTextView = nameTextView;
    this.pathTextView = pathTextView;
    this.iconImage = iconImage;
  }

  public abstract void setPresenter(FolderPresenter presenter);

  public abstract void setFolderModel(FolderModelUi folderModel);

}
