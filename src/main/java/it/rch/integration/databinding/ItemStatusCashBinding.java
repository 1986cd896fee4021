/*
 * Binds the item_status_cash layout, a LinearLayout root with an amount text, an image and a
 * quantity text. The inflate overloads inflate the layout and delegate to bind. bind resolves the
 * three children by id in order and throws a NullPointerException naming the first absent one
 * instead of returning a partial binding.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ItemStatusCashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cashAmount;

  @NonNull
  public final AppCompatImageView cashImage;

  @NonNull
  public final AppCompatTextView cashQt;

  private ItemStatusCashBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView cashAmount, @NonNull AppCompatImageView cashImage,
      @NonNull AppCompatTextView cashQt) {
    this.rootView = rootView;
    this.cashAmount = cashAmount;
    this.cashImage = cashImage;
    this.cashQt = cashQt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the root's layout params are built by it.
    // Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_status_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusCashBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // If both cash_amount and cash_image are missing, the break happens here and only
      // cash_amount is named.
      id = R.id.cash_amount;
      AppCompatTextView cashAmount = ViewBindings.findChildViewById(rootView, id);
      if (cashAmount == null) {
        break missingId;
      }

      id = R.id.cash_image;
      AppCompatImageView cashImage = ViewBindings.findChildViewById(rootView, id);
      if (cashImage == null) {
        break missingId;
      }

      id = R.id.cash_qt;
      AppCompatTextView cashQt = ViewBindings.findChildViewById(rootView, id);
      if (cashQt == null) {
        break missingId;
      }

      // Reached only with all three children non-null; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemStatusCashBinding((LinearLayout) rootView, cashAmount, cashImage, cashQt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
