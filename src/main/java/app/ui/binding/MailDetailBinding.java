/*
 * Wraps a mail detail layout in which only the main container is required. The item detail
 * container and the empty-state view may be absent and then stay null. bind looks each child up
 * under the given root and throws only when the main container is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnora.ene.R;

public final class MailDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the root has no item_detail_container child, so callers must check it before use.
   */
  @Nullable
  public final FrameLayout itemDetailContainer;

  @NonNull
  public final FrameLayout mainContainer;

  @Nullable
  public final ViewRootBinding noEmailDetail;

  private MailDetailBinding(@NonNull View rootView,
      @Nullable FrameLayout itemDetailContainer, @NonNull FrameLayout mainContainer,
      @Nullable ViewRootBinding noEmailDetail) {
    this.rootView = rootView;
    this.itemDetailContainer = itemDetailContainer;
    this.mainContainer = mainContainer;
    this.noEmailDetail = noEmailDetail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MailDetailBinding bind(@NonNull View rootView) {
    // Looked up before the labelled block because its absence never fails the bind.
    FrameLayout itemDetailContainer = ViewBindings.findChildViewById(rootView, R.id.item_detail_container);
    int id;
    missingId: {
      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mainNoEmailDetailView;
      // A missing mainNoEmailDetailView leaves the nested binding null instead of breaking out, so
      // this id never reaches the throw.
      View noEmailDetail = ViewBindings.findChildViewById(rootView, id);
      ViewRootBinding noEmailDetailBinding = null;
      if (noEmailDetail != null) {
        noEmailDetailBinding = ViewRootBinding.bind(noEmailDetail);
      }

      return new MailDetailBinding(rootView, itemDetailContainer, mainContainer,
          noEmailDetailBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
