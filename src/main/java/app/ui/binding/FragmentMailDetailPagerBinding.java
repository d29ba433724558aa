/*
 * Wraps the pager layout, whose one required child is a ViewPager2, together with its FrameLayout
 * root. inflate builds the view tree and passes it to bind. bind looks up the child by id and
 * keeps both references. If the child is absent, bind throws an exception naming the missing id
 * instead of returning a half-filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.talnora.ene.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMailDetailPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentMailDetailPagerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailDetailPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return the layout's own root, which bind
    // needs. The parent only supplies layout params here, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_mail_detail_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailDetailPagerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only way to reach the throw below. A found child returns
    // from inside the block.
    missingId: {
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the root view to be a FrameLayout.
      return new FragmentMailDetailPagerBinding((FrameLayout) rootView, viewpager);
    }
    // The id is turned into its resource name so that the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
