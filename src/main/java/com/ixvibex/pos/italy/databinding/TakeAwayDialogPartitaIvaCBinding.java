/*
 * Inflates the take_away_dialog_partita_iva_c layout into a caller's container and binds two
 * ImageButtons, gybPartitaIvaBtn and rbsPartitaIvaBtn. inflate attaches the views to parent and
 * then binds parent itself, so getRoot returns the container that was passed in.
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

public final class TakeAwayDialogPartitaIvaCBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton gybPartitaIvaBtn;

  @NonNull
  public final ImageButton rbsPartitaIvaBtn;

  private TakeAwayDialogPartitaIvaCBinding(@NonNull View rootView,
      @NonNull ImageButton gybPartitaIvaBtn, @NonNull ImageButton rbsPartitaIvaBtn) {
    this.rootView = rootView;
    this.gybPartitaIvaBtn = gybPartitaIvaBtn;
    this.rbsPartitaIvaBtn = rbsPartitaIvaBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TakeAwayDialogPartitaIvaCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a named NullPointerException, because @NonNull does not block null at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.take_away_dialog_partita_iva_c, parent);
    return bind(parent);
  }

  @NonNull
  public static TakeAwayDialogPartitaIvaCBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // The two lookups run in order, so when both buttons are absent only gyb_partita_iva_btn is
    // reported.
    missingId: {
      id = R.id.gyb_partita_iva_btn;
      ImageButton gybPartitaIvaBtn = ViewBindings.findChildViewById(rootView, id);
      if (gybPartitaIvaBtn == null) {
        break missingId;
      }

      id = R.id.rbs_partita_iva_btn;
      ImageButton rbsPartitaIvaBtn = ViewBindings.findChildViewById(rootView, id);
      if (rbsPartitaIvaBtn == null) {
        break missingId;
      }

      // The root is stored uncast, so parent may be any View type holding both buttons beneath it.
      return new TakeAwayDialogPartitaIvaCBinding(rootView, gybPartitaIvaBtn, rbsPartitaIvaBtn);
    }
    // Resolved from the root's Resources, so the name is available even though the lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
