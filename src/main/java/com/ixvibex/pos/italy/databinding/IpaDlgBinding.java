/*
 * Exposes the three EditText fields and three ImageButtons of the ipa_dlg layout as typed
 * references under a LinearLayout root. The inflate overloads create the tree and delegate to
 * bind, which finds all six children below the root and stops at the first one absent. The binding
 * keeps only view references, with no other state.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class IpaDlgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields follow the order bind uses: each EditText comes directly before the ImageButton whose
   * ID adds _btn to its own.
   */
  @NonNull
  public final EditText codAmm;

  @NonNull
  public final ImageButton codAmmBtn;

  @NonNull
  public final EditText codFisc;

  @NonNull
  public final ImageButton codFiscBtn;

  @NonNull
  public final EditText codUniOu;

  @NonNull
  public final ImageButton codUniOuBtn;

  private IpaDlgBinding(@NonNull LinearLayout rootView, @NonNull EditText codAmm,
      @NonNull ImageButton codAmmBtn, @NonNull EditText codFisc, @NonNull ImageButton codFiscBtn,
      @NonNull EditText codUniOu, @NonNull ImageButton codUniOuBtn) {
    this.rootView = rootView;
    this.codAmm = codAmm;
    this.codAmmBtn = codAmmBtn;
    this.codFisc = codFisc;
    this.codFiscBtn = codFiscBtn;
    this.codUniOu = codUniOu;
    this.codUniOuBtn = codUniOuBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpaDlgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpaDlgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used here only for layout params. Whether the root joins it is decided by
    // attachToParent below, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.ipa_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpaDlgBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.cod_amm;
      EditText codAmm = ViewBindings.findChildViewById(rootView, id);
      if (codAmm == null) {
        break missingId;
      }

      id = R.id.cod_amm_btn;
      ImageButton codAmmBtn = ViewBindings.findChildViewById(rootView, id);
      if (codAmmBtn == null) {
        break missingId;
      }

      id = R.id.cod_fisc;
      EditText codFisc = ViewBindings.findChildViewById(rootView, id);
      if (codFisc == null) {
        break missingId;
      }

      id = R.id.cod_fisc_btn;
      ImageButton codFiscBtn = ViewBindings.findChildViewById(rootView, id);
      if (codFiscBtn == null) {
        break missingId;
      }

      id = R.id.cod_uni_ou;
      EditText codUniOu = ViewBindings.findChildViewById(rootView, id);
      if (codUniOu == null) {
        break missingId;
      }

      id = R.id.cod_uni_ou_btn;
      ImageButton codUniOuBtn = ViewBindings.findChildViewById(rootView, id);
      if (codUniOuBtn == null) {
        break missingId;
      }

      // Reached only after all six lookups return views; the cast needs the layout's root element
      // to be a LinearLayout.
      return new IpaDlgBinding((LinearLayout) rootView, codAmm, codAmmBtn, codFisc, codFiscBtn,
          codUniOu, codUniOuBtn);
    }
    // id still holds the ID whose lookup failed, so the message names, for example, the
    // cod_uni_ou_btn entry if only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
