/*
 * Binds the item_trasferimento_cassetta layout: a ConstraintLayout root with a checkbox, a label,
 * a separator view and a LinearLayout container. The inflate overloads inflate the layout
 * unattached, attach it only when asked, and hand the root to bind. bind resolves the four
 * children by id in order, breaking out of a labelled block at the first absent one so the error
 * can name it. It builds the binding only when all four are present.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ItemTrasferimentoCassettaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cimaTransfChechbox;

  @NonNull
  public final AppCompatTextView cimaTransfLabel;

  /**
   * Typed as View, so any kind of view with this id satisfies the lookup.
   */
  @NonNull
  public final View cimaTransfSeparator;

  @NonNull
  public final LinearLayout kitListLayout;

  private ItemTrasferimentoCassettaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cimaTransfChechbox,
      @NonNull AppCompatTextView cimaTransfLabel, @NonNull View cimaTransfSeparator,
      @NonNull LinearLayout kitListLayout) {
    this.rootView = rootView;
    this.cimaTransfChechbox = cimaTransfChechbox;
    this.cimaTransfLabel = cimaTransfLabel;
    this.cimaTransfSeparator = cimaTransfSeparator;
    this.kitListLayout = kitListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrasferimentoCassettaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrasferimentoCassettaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trasferimento_cassetta, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrasferimentoCassettaBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // As the first lookup, a missing cima_transf_chechbox is reported even when later children
      // are also absent.
      id = R.id.cima_transf_chechbox;
      AppCompatCheckBox cimaTransfChechbox = ViewBindings.findChildViewById(rootView, id);
      if (cimaTransfChechbox == null) {
        break missingId;
      }

      id = R.id.cima_transf_label;
      AppCompatTextView cimaTransfLabel = ViewBindings.findChildViewById(rootView, id);
      if (cimaTransfLabel == null) {
        break missingId;
      }

      id = R.id.cima_transf_separator;
      View cimaTransfSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cimaTransfSeparator == null) {
        break missingId;
      }

      id = R.id.kit_list_layout;
      // kit_list_layout is looked up last. A view with this id that is not a LinearLayout throws
      // ClassCastException at this assignment.
      LinearLayout kitListLayout = ViewBindings.findChildViewById(rootView, id);
      if (kitListLayout == null) {
        break missingId;
      }

      // The root cast runs after all lookups; a root of another type throws ClassCastException.
      return new ItemTrasferimentoCassettaBinding((ConstraintLayout) rootView, cimaTransfChechbox,
          cimaTransfLabel, cimaTransfSeparator, kitListLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
