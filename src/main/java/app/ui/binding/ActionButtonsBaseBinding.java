/*
 * Abstract base for a two-button row binding. It holds the root layout, the first button and the
 * presenter, which a subclass sets and then calls when a button is clicked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import mail.list.ButtonPresenter;

public abstract class ActionButtonsBaseBinding extends ViewDataBinding {
  public final LinearLayout rootLayout;
  public final AppCompatButton firstButton;
  /**
   * The subclass reads this at click time, so it may be null until it is set.
   */
  protected ButtonPresenter presenter;

  protected ActionButtonsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, AppCompatButton firstButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
  }

  public abstract void setPresenter(ButtonPresenter presenter);

}
