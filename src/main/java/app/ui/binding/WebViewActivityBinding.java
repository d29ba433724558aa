/*
 * View binding for the web-view activity layout. It inflates the layout, then bind() looks up the
 * toolbar include and the fragment container by id. Construction succeeds only when both are
 * present, and the root must be a LinearLayout. Callers reach the views through the public final
 * fields and getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnora.ene.R;

public final class WebViewActivityBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout root;

    public final AppBarMainBinding toolbarBinding;

    public final FrameLayout webViewFragmentContainer;

    private WebViewActivityBinding(LinearLayout root,
        AppBarMainBinding toolbarBinding, FrameLayout webViewFragmentContainer) {
        this.root = root;
        this.toolbarBinding = toolbarBinding;
        this.webViewFragmentContainer = webViewFragmentContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static WebViewActivityBinding inflate(LayoutInflater inflater) {
        // With no parent and no attaching, the root is inflated without layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static WebViewActivityBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind() sees the detached root. Attaching happens afterward
        // by hand, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewActivityBinding bind(View rootView) {
        int id;
        // id is assigned before each lookup, so when a lookup fails and breaks out, id still names
        // the missing view for the error message.
        missingId: {
            id = R.id.setting_toolbar;
            View toolbarBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbarBinding == null) {
                break missingId;
            }
            // The toolbar is an included layout, so its own binding is built from the found view
            // rather than stored as a plain view.
            AppBarMainBinding binding_toolbarBinding = AppBarMainBinding.bind(toolbarBinding);

            id = R.id.web_view_fragment_container;
            FrameLayout webViewFragmentContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (webViewFragmentContainer == null) {
                break missingId;
            }

            // The root is cast without checking, so a layout whose root is not a LinearLayout
            // fails with ClassCastException here.
            return new WebViewActivityBinding((LinearLayout) rootView, binding_toolbarBinding,
                webViewFragmentContainer);
        }
        // Only reached when a required view is missing; the resource name makes the exception
        // identify which id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
