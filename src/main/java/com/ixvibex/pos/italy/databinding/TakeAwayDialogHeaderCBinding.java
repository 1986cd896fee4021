/*
 * Inflates the take_away_dialog_header_c layout into a caller's container and binds Buttons gyb,
 * ipa and rbs, using that container as the root. These are the same three IDs
 * PaymentCustomerCBinding binds, so if both layouts are put into one parent, each lookup returns
 * the first match found.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class TakeAwayDialogHeaderCBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button gyb;

  @NonNull
  public final Button ipa;

  @NonNull
  public final Button rbs;

  private TakeAwayDialogHeaderCBinding(@NonNull View rootView, @NonNull Button gyb,
      @NonNull Button ipa, @NonNull Button rbs) {
    this.rootView = rootView;
    this.gyb = gyb;
    this.ipa = ipa;
    this.rbs = rbs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TakeAwayDialogHeaderCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit runtime check, since @NonNull is only an annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent, and bind then searches from parent rather than
    // from a separate inflated root.
    inflater.inflate(R.layout.take_away_dialog_header_c, parent);
    return bind(parent);
  }

  @NonNull
  public static TakeAwayDialogHeaderCBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.gyb;
      Button gyb = ViewBindings.findChildViewById(rootView, id);
      if (gyb == null) {
        break missingId;
      }

      id = R.id.ipa;
      Button ipa = ViewBindings.findChildViewById(rootView, id);
      if (ipa == null) {
        break missingId;
      }

      id = R.id.rbs;
      Button rbs = ViewBindings.findChildViewById(rootView, id);
      if (rbs == null) {
        break missingId;
      }

      // rootView is kept as passed in, with no cast, so getRoot returns a plain View.
      return new TakeAwayDialogHeaderCBinding(rootView, gyb, ipa, rbs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
