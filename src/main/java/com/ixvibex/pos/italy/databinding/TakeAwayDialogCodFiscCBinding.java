/*
 * Adds the take_away_dialog_cod_fisc_c layout's views to a caller's container and binds the two
 * ImageButtons gybCodFiscBtn and rbsCodFiscBtn. inflate first attaches the views to parent, then
 * binds against parent, so the binding's root is that parent rather than a new view.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class TakeAwayDialogCodFiscCBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton gybCodFiscBtn;

  @NonNull
  public final ImageButton rbsCodFiscBtn;

  private TakeAwayDialogCodFiscCBinding(@NonNull View rootView,
      @NonNull ImageButton gybCodFiscBtn, @NonNull ImageButton rbsCodFiscBtn) {
    this.rootView = rootView;
    this.gybCodFiscBtn = gybCodFiscBtn;
    this.rbsCodFiscBtn = rbsCodFiscBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TakeAwayDialogCodFiscCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the @NonNull annotation alone does not stop one at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.take_away_dialog_cod_fisc_c, parent);
    return bind(parent);
  }

  @NonNull
  public static TakeAwayDialogCodFiscCBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // Lookups run in declaration order. If rbs_cod_fisc_btn is absent but gyb_cod_fisc_btn is
    // present, id holds R.id.rbs_cod_fisc_btn when control reaches the error path.
    missingId: {
      id = R.id.gyb_cod_fisc_btn;
      ImageButton gybCodFiscBtn = ViewBindings.findChildViewById(rootView, id);
      if (gybCodFiscBtn == null) {
        break missingId;
      }

      id = R.id.rbs_cod_fisc_btn;
      ImageButton rbsCodFiscBtn = ViewBindings.findChildViewById(rootView, id);
      if (rbsCodFiscBtn == null) {
        break missingId;
      }

      return new TakeAwayDialogCodFiscCBinding(rootView, gybCodFiscBtn, rbsCodFiscBtn);
    }
    // getResourceName gives the package:type/entry form for the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
