/*
 * View binding for a layout with a FrameLayout root that holds a WebView. inflate creates the
 * layout and passes it to bind. bind looks up the WebView by id and throws if it is absent, with a
 * message that names the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnora.ene.R;

public final class FragmentWebviewBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  private FragmentWebviewBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new layout rather than the parent, so bind
    // receives the FrameLayout. The view is then added to the parent by hand.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    WebView webView = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.webview);
    if (webView == null) {
        String missingId = rootView.getResources().getResourceName(R.id.webview);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentWebviewBinding((FrameLayout) rootView, webView);
  }
}
