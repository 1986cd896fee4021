/*
 * Binds the item_transfer layout: a ConstraintLayout root with a label, a quantity text and minus
 * and plus controls. The inflate overloads inflate the layout without attaching, optionally add it
 * to the parent, and then call bind. bind resolves the four children by id in a fixed order and
 * leaves a labelled block at the first miss, so it can throw a NullPointerException naming that
 * id. Otherwise it returns a binding whose fields are never null.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ItemTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cimaTransferLabel;

  @NonNull
  public final AppCompatTextView cimaTransferQt;

  @NonNull
  public final AppCompatTextView cimaTransferQtMinus;

  /**
   * Unlike the other three children, this one is resolved only as a plain TextView.
   */
  @NonNull
  public final TextView cimaTransferQtPlus;

  private ItemTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cimaTransferLabel, @NonNull AppCompatTextView cimaTransferQt,
      @NonNull AppCompatTextView cimaTransferQtMinus, @NonNull TextView cimaTransferQtPlus) {
    this.rootView = rootView;
    this.cimaTransferLabel = cimaTransferLabel;
    this.cimaTransferQt = cimaTransferQt;
    this.cimaTransferQtMinus = cimaTransferQtMinus;
    this.cimaTransferQtPlus = cimaTransferQtPlus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means no container builds layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransferBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.cima_transfer_label;
      AppCompatTextView cimaTransferLabel = ViewBindings.findChildViewById(rootView, id);
      if (cimaTransferLabel == null) {
        break missingId;
      }

      id = R.id.cima_transfer_qt;
      AppCompatTextView cimaTransferQt = ViewBindings.findChildViewById(rootView, id);
      if (cimaTransferQt == null) {
        break missingId;
      }

      id = R.id.cima_transfer_qt_minus;
      AppCompatTextView cimaTransferQtMinus = ViewBindings.findChildViewById(rootView, id);
      if (cimaTransferQtMinus == null) {
        break missingId;
      }

      id = R.id.cima_transfer_qt_plus;
      // For example, if only cima_transfer_qt_plus is absent, the three earlier lookups succeed,
      // id ends as R.id.cima_transfer_qt_plus, and the message names it.
      TextView cimaTransferQtPlus = ViewBindings.findChildViewById(rootView, id);
      if (cimaTransferQtPlus == null) {
        break missingId;
      }

      // The root cast follows all lookups; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemTransferBinding((ConstraintLayout) rootView, cimaTransferLabel, cimaTransferQt,
          cimaTransferQtMinus, cimaTransferQtPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
