/*
 * Binds the item_kit_list layout to typed fields: three text views, a remove image, an inner
 * LinearLayout and a separator view under a ConstraintLayout root. Inflating goes through inflate,
 * which attaches only by an explicit addView and then calls bind. bind resolves the six children
 * by ID and never builds a partial binding; it throws a NullPointerException with the first
 * missing ID's resource name.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ItemKitListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cashAmount;

  @NonNull
  public final AppCompatTextView cashTotal;

  @NonNull
  public final AppCompatTextView cashType;

  /**
   * Plain ImageView, so any ImageView subclass with img_remove passes, while a view of another
   * class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final LinearLayout kitListLayout;

  /**
   * Typed as plain View, so any view class carrying sel_separator_1 is accepted.
   */
  @NonNull
  public final View selSeparator1;

  private ItemKitListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cashAmount, @NonNull AppCompatTextView cashTotal,
      @NonNull AppCompatTextView cashType, @NonNull ImageView imgRemove,
      @NonNull LinearLayout kitListLayout, @NonNull View selSeparator1) {
    this.rootView = rootView;
    this.cashAmount = cashAmount;
    this.cashTotal = cashTotal;
    this.cashType = cashType;
    this.imgRemove = imgRemove;
    this.kitListLayout = kitListLayout;
    this.selSeparator1 = selSeparator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKitListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and its layout_ attributes produce no layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root instead of parent, which bind needs.
    View root = inflater.inflate(R.layout.item_kit_list, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKitListBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow field order and stop at the first null. If both cash_type and
    // kit_list_layout are absent, only cash_type is reported, and img_remove, kit_list_layout and
    // sel_separator_1 are never searched.
    missingId: {
      id = R.id.cash_amount;
      AppCompatTextView cashAmount = ViewBindings.findChildViewById(rootView, id);
      if (cashAmount == null) {
        break missingId;
      }

      id = R.id.cash_total;
      AppCompatTextView cashTotal = ViewBindings.findChildViewById(rootView, id);
      if (cashTotal == null) {
        break missingId;
      }

      id = R.id.cash_type;
      AppCompatTextView cashType = ViewBindings.findChildViewById(rootView, id);
      if (cashType == null) {
        break missingId;
      }

      id = R.id.img_remove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.kit_list_layout;
      LinearLayout kitListLayout = ViewBindings.findChildViewById(rootView, id);
      if (kitListLayout == null) {
        break missingId;
      }

      id = R.id.sel_separator_1;
      View selSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (selSeparator1 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast makes the root's type the last
      // check.
      return new ItemKitListBinding((ConstraintLayout) rootView, cashAmount, cashTotal, cashType,
          imgRemove, kitListLayout, selSeparator1);
    }
    // Turns the ID left by the break into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
