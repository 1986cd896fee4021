/*
 * Binds the sysoption_c layout, three buttons inflated straight into a caller-supplied parent that
 * then serves as the root. inflate adds the views and passes the parent to bind. bind resolves the
 * buttons in order and throws naming the first one missing.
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

public final class SysoptionCBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button acrOptions;

  @NonNull
  public final Button gybOptions;

  @NonNull
  public final Button ingenicoOptions;

  private SysoptionCBinding(@NonNull View rootView, @NonNull Button acrOptions,
      @NonNull Button gybOptions, @NonNull Button ingenicoOptions) {
    this.rootView = rootView;
    this.acrOptions = acrOptions;
    this.gybOptions = gybOptions;
    this.ingenicoOptions = ingenicoOptions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SysoptionCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout is added to it instead of getting its own root, and
    // this check fails before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(R.layout.sysoption_c, parent);
    return bind(parent);
  }

  @NonNull
  public static SysoptionCBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order. With the first and third buttons both missing, only the
    // first is named, since the break leaves at the first failure.
    missingId: {
      id = R.id.acr_options;
      Button acrOptions = ViewBindings.findChildViewById(rootView, id);
      if (acrOptions == null) {
        break missingId;
      }

      id = R.id.gyb_options;
      Button gybOptions = ViewBindings.findChildViewById(rootView, id);
      if (gybOptions == null) {
        break missingId;
      }

      id = R.id.ingenico_options;
      Button ingenicoOptions = ViewBindings.findChildViewById(rootView, id);
      if (ingenicoOptions == null) {
        break missingId;
      }

      return new SysoptionCBinding(rootView, acrOptions, gybOptions, ingenicoOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
