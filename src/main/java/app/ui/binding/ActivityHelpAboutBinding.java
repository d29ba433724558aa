/*
 * Holds typed references to a ConstraintLayout root, an app-bar include bound through
 * AppBarMainBinding, and a FragmentContainerView, all taken from one inflated layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each child by id and
 * builds the binding only when both children are found; otherwise it throws an exception that
 * names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnora.ene.R;

public final class ActivityHelpAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarMainBinding toolbarLayout;

  @NonNull
  public final FragmentContainerView mainContent;

  private ActivityHelpAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarMainBinding toolbarLayout,
      @NonNull FragmentContainerView mainContent) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, so the addView below is the one place the
    // root joins the parent. The parent still supplies the layout params when it is given.
    View root = inflater.inflate(R.layout.activity_helpabout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpAboutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends both missing-view paths to one throw. id always holds the last id
    // looked up, so if the include is found but main_content is not, the message names
    // R.id.main_content.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include != null) {
        AppBarMainBinding binding_include = AppBarMainBinding.bind(include);
        id = R.id.main_content;
        FragmentContainerView mainContent = ViewBindings.findChildViewById(rootView, id);
        if (mainContent != null) {
          // The cast needs the root view to be a ConstraintLayout; any other type throws
          // ClassCastException.
          return new ActivityHelpAboutBinding((ConstraintLayout) rootView, binding_include,
              mainContent);
        }
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
