/*
 * Binds the docs_stats_row_c layout, which is inflated straight into a caller-supplied parent
 * instead of getting its own root. It exposes one text cell plus a container cell and its image.
 * The parent becomes the binding's root, so getRoot returns the caller's own view group.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class DocsStatsRowCBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cell6;

  @NonNull
  public final LinearLayout cell7;

  @NonNull
  public final ImageView cell7img;

  private DocsStatsRowCBinding(@NonNull View rootView, @NonNull TextView cell6,
      @NonNull LinearLayout cell7, @NonNull ImageView cell7img) {
    this.rootView = rootView;
    this.cell6 = cell6;
    this.cell7 = cell7;
    this.cell7img = cell7img;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the layout is always added to the one given
   * here, hence the explicit null check before inflating.
   */
  @NonNull
  public static DocsStatsRowCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the views to parent, and bind then searches all of
    // parent's children. If parent already holds a view with ID cell6, cell7 or cell7img, for
    // example from an earlier inflation, that earlier child is the one bound.
    inflater.inflate(R.layout.docs_stats_row_c, parent);
    return bind(parent);
  }

  @NonNull
  public static DocsStatsRowCBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cell6;
      TextView cell6 = ViewBindings.findChildViewById(rootView, id);
      if (cell6 == null) {
        break missingId;
      }

      id = R.id.cell7;
      LinearLayout cell7 = ViewBindings.findChildViewById(rootView, id);
      if (cell7 == null) {
        break missingId;
      }

      id = R.id.cell7img;
      ImageView cell7img = ViewBindings.findChildViewById(rootView, id);
      if (cell7img == null) {
        break missingId;
      }

      return new DocsStatsRowCBinding(rootView, cell6, cell7, cell7img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
