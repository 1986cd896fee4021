/*
 * Inflates the payment_customer_c layout straight into a container the caller supplies and binds
 * its Buttons gyb, ipa and rbs. inflate attaches the new views to parent and then runs bind on
 * parent itself. As a result, getRoot returns the container the caller passed in rather than a
 * view made here.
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

public final class PaymentCustomerCBinding implements ViewBinding {
  /**
   * Typed only as View, because bind accepts any view and applies no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button gyb;

  @NonNull
  public final Button ipa;

  @NonNull
  public final Button rbs;

  private PaymentCustomerCBinding(@NonNull View rootView, @NonNull Button gyb,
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
  public static PaymentCustomerCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so this check fails with a clear message before
    // inflation touches a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.payment_customer_c, parent);
    // Lookups start from parent, so a view with the same ID already inside it can be matched
    // instead of the newly added one.
    return bind(parent);
  }

  @NonNull
  public static PaymentCustomerCBinding bind(@NonNull View rootView) {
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

      return new PaymentCustomerCBinding(rootView, gyb, ipa, rbs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
