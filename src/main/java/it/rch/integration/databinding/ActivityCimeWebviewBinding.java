/*
 * View binding for the activity_cime_webview layout, holding the ConstraintLayout root, a progress
 * bar and a WebView. bind checks both children by id once and fails fast with the name of the
 * first one it cannot find.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ActivityCimeWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar webViewProgres;

  @NonNull
  public final WebView webview;

  private ActivityCimeWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar webViewProgres, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webViewProgres = webViewProgres;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCimeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the result is a detached root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCimeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching by hand below keeps the return value the layout root,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_cime_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCimeWebviewBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups sets which id gets reported: with both views missing, the message names
    // webViewProgres.
    missingId: {
      id = R.id.webViewProgres;
      ProgressBar webViewProgres = ViewBindings.findChildViewById(rootView, id);
      if (webViewProgres == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's root is
      // some other type.
      return new ActivityCimeWebviewBinding((ConstraintLayout) rootView, webViewProgres, webview);
    }
    // Resolves the stored id to its resource name so the NullPointerException message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
