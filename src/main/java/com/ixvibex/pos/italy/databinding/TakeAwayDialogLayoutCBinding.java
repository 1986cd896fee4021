/*
 * Inflates the take_away_dialog_layout_c layout into a caller's container and binds three EditText
 * fields, three LinearLayouts and one ImageButton. inflate attaches the content to parent and
 * binds against parent, so the binding's root is the caller's container. bind looks up all seven
 * children in declaration order and builds the binding only when none is absent.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class TakeAwayDialogLayoutCBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Most IDs here are camelCase, such as codiceDestinatarioLayout, and keep their names as fields.
   * gyb_gyb_id_btn is the one snake_case ID and becomes gybGybIdBtn.
   */
  @NonNull
  public final EditText codiceDestinatario;

  @NonNull
  public final LinearLayout codiceDestinatarioLayout;

  @NonNull
  public final EditText gybCode;

  @NonNull
  public final LinearLayout gybCodeLayout;

  @NonNull
  public final ImageButton gybGybIdBtn;

  @NonNull
  public final EditText pec;

  @NonNull
  public final LinearLayout pecLayout;

  private TakeAwayDialogLayoutCBinding(@NonNull View rootView,
      @NonNull EditText codiceDestinatario,
      @NonNull LinearLayout codiceDestinatarioLayout, @NonNull EditText gybCode,
      @NonNull LinearLayout gybCodeLayout, @NonNull ImageButton gybGybIdBtn,
      @NonNull EditText pec, @NonNull LinearLayout pecLayout) {
    this.rootView = rootView;
    this.codiceDestinatario = codiceDestinatario;
    this.codiceDestinatarioLayout = codiceDestinatarioLayout;
    this.gybCode = gybCode;
    this.gybCodeLayout = gybCodeLayout;
    this.gybGybIdBtn = gybGybIdBtn;
    this.pec = pec;
    this.pecLayout = pecLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TakeAwayDialogLayoutCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null check made at runtime because the parameter annotation is not enforced.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attachToRoot argument, the views are attached to parent, which
    // is what bind then receives.
    inflater.inflate(R.layout.take_away_dialog_layout_c, parent);
    return bind(parent);
  }

  @NonNull
  public static TakeAwayDialogLayoutCBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // All seven lookups start from parent, so a view with the same ID already present in it can be
    // returned in place of the one just inflated.
    missingId: {
      id = R.id.codiceDestinatario;
      EditText codiceDestinatario = ViewBindings.findChildViewById(rootView, id);
      if (codiceDestinatario == null) {
        break missingId;
      }

      id = R.id.codiceDestinatarioLayout;
      LinearLayout codiceDestinatarioLayout = ViewBindings.findChildViewById(rootView, id);
      if (codiceDestinatarioLayout == null) {
        break missingId;
      }

      id = R.id.gybCode;
      EditText gybCode = ViewBindings.findChildViewById(rootView, id);
      if (gybCode == null) {
        break missingId;
      }

      id = R.id.gybCodeLayout;
      LinearLayout gybCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gybCodeLayout == null) {
        break missingId;
      }

      id = R.id.gyb_gyb_id_btn;
      ImageButton gybGybIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (gybGybIdBtn == null) {
        break missingId;
      }

      id = R.id.pec;
      EditText pec = ViewBindings.findChildViewById(rootView, id);
      if (pec == null) {
        break missingId;
      }

      id = R.id.pecLayout;
      LinearLayout pecLayout = ViewBindings.findChildViewById(rootView, id);
      if (pecLayout == null) {
        break missingId;
      }

      // If only pecLayout were absent, the six earlier lookups would succeed, id would be
      // R.id.pecLayout at the break, and those six views would be discarded.
      return new TakeAwayDialogLayoutCBinding(rootView, codiceDestinatario,
          codiceDestinatarioLayout, gybCode, gybCodeLayout, gybGybIdBtn, pec, pecLayout);
    }
    // The message names the failed ID's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
