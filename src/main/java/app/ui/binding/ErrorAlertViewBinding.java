/*
 * Wraps the error alert layout without data binding. inflate builds the view, and bind looks up
 * the message text view by id and returns a binding holding the root and that view. Both inflate
 * overloads end in bind, so a layout lacking the message view fails the same way through either
 * one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnora.ene.R;

    public final class ErrorAlertViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView messageView;
    private ErrorAlertViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageView) {
        this.rootView = rootView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorAlertViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorAlertViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; attaching is done by hand just below, so
        // attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.error_alert_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorAlertViewBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labelled block skips the constructor and reaches the exception,
        // whose message names the missing id's resource.
        missingId: {
            id = R.id.tv_message_error_alert_view;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws.
            return new ErrorAlertViewBinding((LinearLayout) rootView, messageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
