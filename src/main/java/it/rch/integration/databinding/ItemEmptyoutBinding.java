/*
 * Binds the item_emptyout layout, a ConstraintLayout root holding a checkbox, a text label and a
 * separator view, to typed fields. Callers inflate it through inflate or pass an existing root to
 * bind. bind checks the three children in field order and throws a NullPointerException naming the
 * first missing ID.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ItemEmptyoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cimaEmptyChechbox;

  @NonNull
  public final AppCompatTextView cimaEmptyLabel;

  /**
   * Typed as plain View, so any view class carrying cima_empty_separator satisfies the lookup.
   */
  @NonNull
  public final View cimaEmptySeparator;

  private ItemEmptyoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cimaEmptyChechbox, @NonNull AppCompatTextView cimaEmptyLabel,
      @NonNull View cimaEmptySeparator) {
    this.rootView = rootView;
    this.cimaEmptyChechbox = cimaEmptyChechbox;
    this.cimaEmptyLabel = cimaEmptyLabel;
    this.cimaEmptySeparator = cimaEmptySeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. A true
    // attachToParent needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.item_emptyout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyoutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the failed lookup. If the checkbox is missing, the message names
    // cima_empty_chechbox, and the label and separator are never searched.
    missingId: {
      id = R.id.cima_empty_chechbox;
      AppCompatCheckBox cimaEmptyChechbox = ViewBindings.findChildViewById(rootView, id);
      if (cimaEmptyChechbox == null) {
        break missingId;
      }

      id = R.id.cima_empty_label;
      AppCompatTextView cimaEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (cimaEmptyLabel == null) {
        break missingId;
      }

      id = R.id.cima_empty_separator;
      View cimaEmptySeparator = ViewBindings.findChildViewById(rootView, id);
      if (cimaEmptySeparator == null) {
        break missingId;
      }

      // The root cast runs only after all three children were found, so a non-ConstraintLayout
      // root fails here with ClassCastException.
      return new ItemEmptyoutBinding((ConstraintLayout) rootView, cimaEmptyChechbox, cimaEmptyLabel,
          cimaEmptySeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
