/*
 * Binds the ipa_scelta_dlg layout's Spinner, Button and TextView beneath a LinearLayout root.
 * Every creation path ends in bind, so inflated views and views supplied by callers pass the same
 * checks before any field is set.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class IpaSceltaDlgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner scelta;

  @NonNull
  public final Button sceltaOkBtn;

  /**
   * Resolved through the generic R.id.text. The search covers only views under this binding's
   * root, so a view with the same ID elsewhere on screen is not matched.
   */
  @NonNull
  public final TextView text;

  private IpaSceltaDlgBinding(@NonNull LinearLayout rootView, @NonNull Spinner scelta,
      @NonNull Button sceltaOkBtn, @NonNull TextView text) {
    this.rootView = rootView;
    this.scelta = scelta;
    this.sceltaOkBtn = sceltaOkBtn;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpaSceltaDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpaSceltaDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps layout params from parent, while
    // attachToParent decides whether the root is added.
    View root = inflater.inflate(R.layout.ipa_scelta_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpaSceltaDlgBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.scelta;
      Spinner scelta = ViewBindings.findChildViewById(rootView, id);
      if (scelta == null) {
        break missingId;
      }

      id = R.id.scelta_ok_btn;
      Button sceltaOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (sceltaOkBtn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all three children are found, so a missing
      // child is reported before a wrong root type.
      return new IpaSceltaDlgBinding((LinearLayout) rootView, scelta, sceltaOkBtn, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
