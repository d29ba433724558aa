/*
 * Shared base for tutorial page bindings. It holds the title, description, image, four guidelines
 * and a constraint layout, plus the tutorial item and handler variables. TutorialItemBindingImpl
 * and TutorialItemCenteredBindingImpl extend it, each with its own id-to-slot map. Both fill only
 * the title, description and image from the item's resource ids.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.model.TutorialItem;

import mail.list.ActionCallback;

public abstract class TutorialItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * mTutorialItem is read by the implementations' binding pass. Both fields default to null.
   */
  @Bindable
  protected TutorialItem mTutorialItem;

  @Bindable
  protected ActionCallback mTutorialHandler;

  /**
   * Subclasses must pass the guidelines in the order bottom, center, end, start, because that
   * order, not the view ids, decides which field receives each view.
   */
  protected TutorialItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionText, Guideline guidelineBottom, Guideline guidelineCenter,
      Guideline guidelineEnd, Guideline guidelineStart, ImageView imageView, TextView titleText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.guidelineBottom = guidelineBottom;
    this.guidelineCenter = guidelineCenter;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageView = imageView;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
  }
}
