/*
 * View binding for a spinner item layout: a ConstraintLayout root with an image and a title.
 * inflate creates the layout, and bind looks up both children by id. bind returns a binding only
 * when both children exist and otherwise throws, naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talnora.ene.R;

public final class SpinnerCustomViewBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView spinnerImage;

  @NonNull
  public final TextView spinnerTitle;

  private SpinnerCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView spinnerImage, @NonNull TextView spinnerTitle) {
    this.rootView = rootView;
    this.spinnerImage = spinnerImage;
    this.spinnerTitle = spinnerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the new layout rather than the parent, so bind gets the
    // ConstraintLayout root. Attaching to the parent happens afterwards.
    View root = inflater.inflate(R.layout.spinner_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerCustomViewBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last. After a break it therefore names the first missing
    // child, and the image is checked before the title.
    int id;
    missingId: {
      id = R.id.spinner_image;
      ImageView spinnerImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spinnerImage == null) {
        break missingId;
      }
      id = R.id.spinner_title;
      TextView spinnerTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitle == null) {
        break missingId;
      }
      return new SpinnerCustomViewBinding((ConstraintLayout) rootView, spinnerImage, spinnerTitle);
    }
    // Example: if the image is present but the title is missing, id is R.id.spinner_title when the
    // block exits, so the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
