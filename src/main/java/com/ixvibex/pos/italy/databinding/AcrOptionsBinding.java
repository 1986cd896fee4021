/*
 * Binds the acr_options layout, whose root is a FragmentTabHost, to typed fields for the tab
 * content frame, the host itself and the tab strip. Both inflate methods end in bind, and bind
 * also accepts a root inflated elsewhere. getRoot hands back the host.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class AcrOptionsBinding implements ViewBinding {
  @NonNull
  private final FragmentTabHost rootView;

  @NonNull
  public final FrameLayout tabcontentAcr;

  @NonNull
  public final FragmentTabHost tabhostAcr;

  @NonNull
  public final TabWidget tabsAcr;

  private AcrOptionsBinding(@NonNull FragmentTabHost rootView,
      @NonNull FrameLayout tabcontentAcr, @NonNull FragmentTabHost tabhostAcr,
      @NonNull TabWidget tabsAcr) {
    this.rootView = rootView;
    this.tabcontentAcr = tabcontentAcr;
    this.tabhostAcr = tabhostAcr;
    this.tabsAcr = tabsAcr;
  }

  @Override
  @NonNull
  public FragmentTabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static AcrOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcrOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters are built from it, and attaching is done by
    // hand next so one path serves both flag values. When attachToParent is true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.acr_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcrOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the ID that failed. For
    // example, a layout lacking tabs_acr fails with a message naming that ID.
    missingId: {
      id = R.id.tabcontent_acr;
      FrameLayout tabcontentAcr = ViewBindings.findChildViewById(rootView, id);
      if (tabcontentAcr == null) {
        break missingId;
      }

      // The host is the root itself, so it is taken by cast because the child search covers only
      // descendants. A root of another class throws ClassCastException.
      FragmentTabHost tabhostAcr = (FragmentTabHost) rootView;

      id = R.id.tabs_acr;
      TabWidget tabsAcr = ViewBindings.findChildViewById(rootView, id);
      if (tabsAcr == null) {
        break missingId;
      }

      return new AcrOptionsBinding((FragmentTabHost) rootView, tabcontentAcr, tabhostAcr, tabsAcr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
