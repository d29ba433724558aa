/*
 * Abstract base for an external-account row binding. It holds the arrow image and address text
 * views, plus the account model and the function callback that the subclass binds and invokes on
 * click.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.modelUi.ExternalAccountModelUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ExternalAccountItemBaseBinding extends ViewDataBinding {
  public final ImageView arrowImage;
  public final TextView addressTextView;
  protected ExternalAccountModelUi accountModel;
  protected Function1<ExternalAccountModelUi, Unit> presenter;

  protected ExternalAccountItemBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrowImage, TextView addressTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowImage = arrowImage;
    this.addressTextView = addressTextView;
  }

}
