/*
 * Binds a layout made of a single CustomWebView. bind does no child lookups: it rejects null and
 * casts the root. inflate reads the layout, optionally attaches it to parent, and delegates to
 * bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import galsatia.pgs.com.galsatia.components.webview.CustomWebView;

/**
 * The layout's root is the CustomWebView itself, so rootView and webViewCopy always point to one
 * object.
 */
public final class WebViewBinding2 implements ViewBinding {
    @NonNull
    public final CustomWebView rootView;

    @NonNull
    public final CustomWebView webViewCopy;

    /**
     * The webView argument is stored in webViewCopy; bind passes the same object for both
     * parameters.
     */
    public WebViewBinding2(@NonNull CustomWebView rootView, @NonNull CustomWebView webView) {
        this.rootView = rootView;
        this.webViewCopy = webView;
    }

    @Override
    @NonNull
    public CustomWebView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; when attachToParent is true, parent must be non-null
        // for addView.
        View root = inflater.inflate(app.res.ResourceIdsThird.webView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding2 bind(@NonNull View rootView) {
        // The annotation is not enforced at runtime, so null is caught here explicitly.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a CustomWebView throws ClassCastException here.
        CustomWebView webView = (CustomWebView) rootView;
        return new WebViewBinding2(webView, webView);
    }
}
