/*
 * Wraps a view that must be a LinearLayout as a ViewBinding with no child references. bind throws
 * NullPointerException with the message "rootView" for null and ClassCastException for any other
 * view type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ViewRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewRootBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewRootBinding((LinearLayout) rootView);
  }
}
