/*
 * Binds the invoice_return_confirm_btn_row layout, whose LinearLayout root must contain a child
 * with id confirm_return of the app's CustomButton type. inflate creates the tree and passes it to
 * bind, which looks up that one child and either returns a binding or throws a
 * NullPointerException naming the missing id.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

public final class InvoiceReturnConfirmBtnRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomButton confirmReturn;

  private InvoiceReturnConfirmBtnRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomButton confirmReturn) {
    this.rootView = rootView;
    this.confirmReturn = confirmReturn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceReturnConfirmBtnRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceReturnConfirmBtnRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout parameters fit it. Attaching is done separately below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.invoice_return_confirm_btn_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceReturnConfirmBtnRowBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.confirm_return;
      // Searches below the root only. A view of another type under this id fails with
      // ClassCastException rather than the missing-view error.
      CustomButton confirmReturn = ViewBindings.findChildViewById(rootView, id);
      if (confirmReturn == null) {
        break missingId;
      }

      return new InvoiceReturnConfirmBtnRowBinding((LinearLayout) rootView, confirmReturn);
    }
    // With a single lookup, this point is reached only when confirm_return is absent, so the
    // message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
