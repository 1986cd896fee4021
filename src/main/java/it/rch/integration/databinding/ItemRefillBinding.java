/*
 * Binds the item_refill layout: a ConstraintLayout root holding two AppCompatTextViews and two
 * Guidelines. Either inflate overload inflates the layout and hands the root to bind. bind looks
 * up each child by id and builds the binding only when every one is present. A missing child is
 * reported by its resource name in a NullPointerException, so a returned binding never holds a
 * null view.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ItemRefillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView amount;

  @NonNull
  public final Guideline amountGL;

  @NonNull
  public final Guideline qtGL;

  @NonNull
  public final AppCompatTextView quantity;

  private ItemRefillBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView amount,
      @NonNull Guideline amountGL, @NonNull Guideline qtGL, @NonNull AppCompatTextView quantity) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountGL = amountGL;
    this.qtGL = qtGL;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRefillBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container builds layout params for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRefillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_refill, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRefillBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several children are missing only the first in
      // the order is reported.
      id = R.id.amount;
      AppCompatTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amountGL;
      Guideline amountGL = ViewBindings.findChildViewById(rootView, id);
      if (amountGL == null) {
        break missingId;
      }

      id = R.id.qtGL;
      Guideline qtGL = ViewBindings.findChildViewById(rootView, id);
      if (qtGL == null) {
        break missingId;
      }

      id = R.id.quantity;
      AppCompatTextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new ItemRefillBinding((ConstraintLayout) rootView, amount, amountGL, qtGL, quantity);
    }
    // For example, a layout lacking quantity but having the other three arrives here with id equal
    // to R.id.quantity, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
