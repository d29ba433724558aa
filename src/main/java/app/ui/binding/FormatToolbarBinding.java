/*
 * Holds direct references to the four formatting buttons inside a horizontal scroll view. bind
 * looks up each button by id in a fixed order: bold, italic, picture, underline. It builds the
 * holder only when all four are found; otherwise it throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnora.ene.R;

@SuppressWarnings("unused")
public final class FormatToolbarBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final ImageButton boldButton;

  @NonNull
  public final ImageButton italicButton;

  @NonNull
  public final ImageButton pictureButton;

  @NonNull
  public final ImageButton underlineButton;

  private FormatToolbarBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ImageButton boldButton, @NonNull ImageButton italicButton,
      @NonNull ImageButton pictureButton, @NonNull ImageButton underlineButton) {
    this.rootView = rootView;
    this.boldButton = boldButton;
    this.italicButton = italicButton;
    this.pictureButton = pictureButton;
    this.underlineButton = underlineButton;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormatToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried.
    // The code after the block turns that id into the error message.
    missingId: {
      id = R.id.action_bold;
      ImageButton boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = R.id.action_italic;
      ImageButton italicButton = ViewBindings.findChildViewById(rootView, id);
      if (italicButton == null) {
        break missingId;
      }

      id = R.id.action_picture;
      ImageButton pictureButton = ViewBindings.findChildViewById(rootView, id);
      if (pictureButton == null) {
        break missingId;
      }

      id = R.id.action_underline;
      ImageButton underlineButton = ViewBindings.findChildViewById(rootView, id);
      if (underlineButton == null) {
        break missingId;
      }

      // The root itself must be a HorizontalScrollView, or this cast throws ClassCastException.
      return new FormatToolbarBinding((HorizontalScrollView) rootView, boldButton, italicButton,
          pictureButton, underlineButton);
    }
    // Reached only after a break. getResourceName gives the full package:type/entry name for the
    // failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
