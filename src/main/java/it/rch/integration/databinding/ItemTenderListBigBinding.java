/*
 * Binds the item_tender_list_big layout, whose RelativeLayout root is exposed both as the root and
 * as productsListItem, plus one TextView child found by id. inflate delegates to bind, which
 * throws NullPointerException when the text view is absent.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ItemTenderListBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout productsListItem;

  @NonNull
  public final TextView textTextview;

  private ItemTenderListBigBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout productsListItem, @NonNull TextView textTextview) {
    this.rootView = rootView;
    this.productsListItem = productsListItem;
    this.textTextview = textTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTenderListBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTenderListBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tender_list_big, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTenderListBigBinding bind(@NonNull View rootView) {
    // productsListItem is the root itself, not a child lookup. A root of another type throws
    // ClassCastException before any search.
    RelativeLayout productsListItem = (RelativeLayout) rootView;

    int id = R.id.text_textview;
    TextView textTextview = ViewBindings.findChildViewById(rootView, id);
    if (textTextview == null) {
      // Only one child is required, so a direct throw takes the place of a labelled block, naming
      // text_textview by its resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ItemTenderListBigBinding((RelativeLayout) rootView, productsListItem, textTextview);
  }
}
