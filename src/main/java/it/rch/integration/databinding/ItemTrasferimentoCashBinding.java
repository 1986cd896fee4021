/*
 * Binds the item_trasferimento_cash layout: a ConstraintLayout root holding three cash texts, a
 * LinearLayout container, a separator view, add and remove image controls, and an EditText for a
 * quantity. Both inflate overloads inflate the layout unattached, add it to the parent on request,
 * and pass the root to bind. bind looks up all eight children by id in a fixed order and throws
 * NullPointerException naming the first missing one, so a returned binding holds no null view.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class ItemTrasferimentoCashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cashAmount;

  @NonNull
  public final AppCompatTextView cashTotal;

  @NonNull
  public final AppCompatTextView cashType;

  @NonNull
  public final LinearLayout kitListLayout;

  /**
   * Held as a plain View, so bind accepts any view type under sel_separator_1.
   */
  @NonNull
  public final View selSeparator1;

  @NonNull
  public final ImageView trasferimentoQuantitiyAdd;

  @NonNull
  public final EditText trasferimentoQuantitiyInput;

  @NonNull
  public final ImageView trasferimentoQuantitiyRemove;

  private ItemTrasferimentoCashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cashAmount, @NonNull AppCompatTextView cashTotal,
      @NonNull AppCompatTextView cashType, @NonNull LinearLayout kitListLayout,
      @NonNull View selSeparator1, @NonNull ImageView trasferimentoQuantitiyAdd,
      @NonNull EditText trasferimentoQuantitiyInput,
      @NonNull ImageView trasferimentoQuantitiyRemove) {
    this.rootView = rootView;
    this.cashAmount = cashAmount;
    this.cashTotal = cashTotal;
    this.cashType = cashType;
    this.kitListLayout = kitListLayout;
    this.selSeparator1 = selSeparator1;
    this.trasferimentoQuantitiyAdd = trasferimentoQuantitiyAdd;
    this.trasferimentoQuantitiyInput = trasferimentoQuantitiyInput;
    this.trasferimentoQuantitiyRemove = trasferimentoQuantitiyRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrasferimentoCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrasferimentoCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws NullPointerException at addView below.
    View root = inflater.inflate(R.layout.item_trasferimento_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrasferimentoCashBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // cash_amount is checked first, so a layout missing it and any later child reports only
      // cash_amount.
      id = R.id.cash_amount;
      AppCompatTextView cashAmount = ViewBindings.findChildViewById(rootView, id);
      if (cashAmount == null) {
        break missingId;
      }

      id = R.id.cash_total;
      AppCompatTextView cashTotal = ViewBindings.findChildViewById(rootView, id);
      if (cashTotal == null) {
        break missingId;
      }

      id = R.id.cash_type;
      AppCompatTextView cashType = ViewBindings.findChildViewById(rootView, id);
      if (cashType == null) {
        break missingId;
      }

      id = R.id.kit_list_layout;
      // The assignment target fixes the type of the lookup result. A view with this id that is not
      // a LinearLayout throws ClassCastException here, not a missing-view error.
      LinearLayout kitListLayout = ViewBindings.findChildViewById(rootView, id);
      if (kitListLayout == null) {
        break missingId;
      }

      id = R.id.sel_separator_1;
      View selSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (selSeparator1 == null) {
        break missingId;
      }

      id = R.id.trasferimento_quantitiy_add;
      ImageView trasferimentoQuantitiyAdd = ViewBindings.findChildViewById(rootView, id);
      if (trasferimentoQuantitiyAdd == null) {
        break missingId;
      }

      id = R.id.trasferimento_quantitiy_input;
      EditText trasferimentoQuantitiyInput = ViewBindings.findChildViewById(rootView, id);
      if (trasferimentoQuantitiyInput == null) {
        break missingId;
      }

      id = R.id.trasferimento_quantitiy_remove;
      ImageView trasferimentoQuantitiyRemove = ViewBindings.findChildViewById(rootView, id);
      if (trasferimentoQuantitiyRemove == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemTrasferimentoCashBinding((ConstraintLayout) rootView, cashAmount, cashTotal,
          cashType, kitListLayout, selSeparator1, trasferimentoQuantitiyAdd,
          trasferimentoQuantitiyInput, trasferimentoQuantitiyRemove);
    }
    // For example, a layout missing only trasferimento_quantitiy_remove arrives here after seven
    // successful lookups with id set to that view, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
