/*
 * Holds typed references to the views of the fragment_contact_details_dialog layout: the contact
 * name and email text, copy and delete rows with their icons and labels, and two dividers. inflate
 * builds the layout and passes its root to bind. bind looks up each required id under that root
 * and constructs the binding only when all ten views are found. Otherwise it throws a
 * NullPointerException naming the first missing id. getRoot returns the ConstraintLayout the
 * layout must have as its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talnora.ene.R;

/**
 * View binding for the contact details dialog layout.
 */
public final class ContactDetailsDialogBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root is private and reached only through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactEmailText;

  @NonNull
  public final TextView contactNameText;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final LinearLayout copyLayout;

  @NonNull
  public final TextView copyText;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * The constructor is private so that an instance exists only after bind has found every view.
   */
  private ContactDetailsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactEmailText, @NonNull TextView contactNameText,
      @NonNull ImageView copyIcon, @NonNull LinearLayout copyLayout, @NonNull TextView copyText,
      @NonNull ImageView deleteIcon, @NonNull LinearLayout deleteLayout,
      @NonNull TextView deleteText, @NonNull View divider1, @NonNull View divider2) {
    this.rootView = rootView;
    this.contactEmailText = contactEmailText;
    this.contactNameText = contactNameText;
    this.copyIcon = copyIcon;
    this.copyLayout = copyLayout;
    this.copyText = copyText;
    this.deleteIcon = deleteIcon;
    this.deleteLayout = deleteLayout;
    this.deleteText = deleteText;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root, which bind
    // then casts. With attachToParent true, parent must be non-null because addView is called on
    // it directly.
    View root = inflater.inflate(R.layout.fragment_contact_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailsDialogBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it identifies the missing
    // view for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path, so reaching the
    // return means every view exists. The check order decides which id is reported when several
    // are missing.
    missingId: {
      id = R.id.contact_email_text_view;
      TextView contactEmailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contactEmailText == null) {
        break missingId;
      }

      id = R.id.contact_name_text_view;
      TextView contactNameText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contactNameText == null) {
        break missingId;
      }

      id = R.id.copy_icon;
      ImageView copyIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.copy_layout;
      LinearLayout copyLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (copyLayout == null) {
        break missingId;
      }

      id = R.id.copy_text;
      TextView copyText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.delete_layout;
      LinearLayout deleteLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.delete_text;
      TextView deleteText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.divider1;
      // Both dividers are looked up as plain View, so any view type with these ids is accepted.
      View divider1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ContactDetailsDialogBinding((ConstraintLayout) rootView, contactEmailText,
          contactNameText, copyIcon, copyLayout, copyText, deleteIcon, deleteLayout, deleteText,
          divider1, divider2);
    }
    // getResourceName returns the full package:type/name form, so the message names the id, for
    // example contact_email_text_view, together with its package and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
