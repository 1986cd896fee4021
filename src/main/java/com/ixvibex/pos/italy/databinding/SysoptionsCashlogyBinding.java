/*
 * Binds the sysoptions_cashlogy layout, a LinearLayout root with one text input, a table row and a
 * custom save button. Either inflate method ends in bind, which finds the three children by ID and
 * builds the binding. The IDs config_save and tr_ip_address also appear in the cash-system
 * binding, and each lookup searches only under the root it is given.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

public final class SysoptionsCashlogyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText clIpAddress;

  @NonNull
  public final CustomButton configSave;

  @NonNull
  public final TableRow trIpAddress;

  private SysoptionsCashlogyBinding(@NonNull LinearLayout rootView, @NonNull EditText clIpAddress,
      @NonNull CustomButton configSave, @NonNull TableRow trIpAddress) {
    this.rootView = rootView;
    this.clIpAddress = clIpAddress;
    this.configSave = configSave;
    this.trIpAddress = trIpAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SysoptionsCashlogyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, root layout attributes that need one are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SysoptionsCashlogyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent throws on addView.
    View root = inflater.inflate(R.layout.sysoptions_cashlogy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SysoptionsCashlogyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go input, save button, then row. The first one that returns null sends control to
      // the exception, whose message holds that ID's resource name.
      id = R.id.cl_ip_address;
      EditText clIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (clIpAddress == null) {
        break missingId;
      }

      id = R.id.config_save;
      CustomButton configSave = ViewBindings.findChildViewById(rootView, id);
      if (configSave == null) {
        break missingId;
      }

      id = R.id.tr_ip_address;
      TableRow trIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (trIpAddress == null) {
        break missingId;
      }

      return new SysoptionsCashlogyBinding((LinearLayout) rootView, clIpAddress, configSave,
          trIpAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
