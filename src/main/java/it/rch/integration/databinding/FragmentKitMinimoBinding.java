/*
 * Binds the fragment_kit_minimo layout to typed fields. inflate builds the tree, optionally adds
 * it to a parent, and hands the root to bind, which resolves twenty child views by ID and passes
 * them with the root to the private constructor. Construction happens only after all lookups
 * succeed, so each public field is non-null for the life of the instance. Because the fields are
 * final, a binding always refers to the tree it was built from; binding a second inflation yields
 * a separate instance.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

/**
 * Implements ViewBinding; getRoot narrows its return type to ConstraintLayout rather than a plain
 * View.
 */
public final class FragmentKitMinimoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aggiungiKitMinimoLabel;

  @NonNull
  public final AppCompatTextView aggiungiKitMinimoTitle;

  @NonNull
  public final Button back;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RecyclerView cashRecycler;

  @NonNull
  public final LinearLayout cashRecyclerLl;

  @NonNull
  public final AppCompatTextView cashTotal;

  @NonNull
  public final AppCompatTextView cashTotalKit;

  @NonNull
  public final LinearLayout fragmentKitLayout;

  @NonNull
  public final LinearLayout kitListLayout;

  @NonNull
  public final AppCompatTextView kitMinimoTitle;

  @NonNull
  public final ImageView kitQuantitiyAdd;

  @NonNull
  public final EditText kitQuantitiyInput;

  @NonNull
  public final ImageView kitQuantitiyRemove;

  /**
   * listTitle is a nested ConstraintLayout found below the root, distinct from rootView itself.
   */
  @NonNull
  public final ConstraintLayout listTitle;

  @NonNull
  public final AppCompatTextView listaKitMinimoTitle;

  @NonNull
  public final AppCompatSpinner parameterSpinner;

  @NonNull
  public final Button resetButton;

  /**
   * Declared as a plain View, so a view of any type carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View selSeparator1;

  @NonNull
  public final Button sendButton;

  /**
   * Stores references as given; many parameters share a type, so the argument order in the call at
   * the end of bind must match this order or views would be swapped silently.
   */
  private FragmentKitMinimoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aggiungiKitMinimoLabel,
      @NonNull AppCompatTextView aggiungiKitMinimoTitle, @NonNull Button back,
      @NonNull LinearLayout buttonLayout, @NonNull RecyclerView cashRecycler,
      @NonNull LinearLayout cashRecyclerLl, @NonNull AppCompatTextView cashTotal,
      @NonNull AppCompatTextView cashTotalKit, @NonNull LinearLayout fragmentKitLayout,
      @NonNull LinearLayout kitListLayout, @NonNull AppCompatTextView kitMinimoTitle,
      @NonNull ImageView kitQuantitiyAdd, @NonNull EditText kitQuantitiyInput,
      @NonNull ImageView kitQuantitiyRemove, @NonNull ConstraintLayout listTitle,
      @NonNull AppCompatTextView listaKitMinimoTitle, @NonNull AppCompatSpinner parameterSpinner,
      @NonNull Button resetButton, @NonNull View selSeparator1, @NonNull Button sendButton) {
    this.rootView = rootView;
    this.aggiungiKitMinimoLabel = aggiungiKitMinimoLabel;
    this.aggiungiKitMinimoTitle = aggiungiKitMinimoTitle;
    this.back = back;
    this.buttonLayout = buttonLayout;
    this.cashRecycler = cashRecycler;
    this.cashRecyclerLl = cashRecyclerLl;
    this.cashTotal = cashTotal;
    this.cashTotalKit = cashTotalKit;
    this.fragmentKitLayout = fragmentKitLayout;
    this.kitListLayout = kitListLayout;
    this.kitMinimoTitle = kitMinimoTitle;
    this.kitQuantitiyAdd = kitQuantitiyAdd;
    this.kitQuantitiyInput = kitQuantitiyInput;
    this.kitQuantitiyRemove = kitQuantitiyRemove;
    this.listTitle = listTitle;
    this.listaKitMinimoTitle = listaKitMinimoTitle;
    this.parameterSpinner = parameterSpinner;
    this.resetButton = resetButton;
    this.selSeparator1 = selSeparator1;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params come only from its own attributes until
   * it is added somewhere.
   */
  @NonNull
  public static FragmentKitMinimoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKitMinimoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater: with true it would return the parent, and
    // bind would look for children under the wrong view.
    View root = inflater.inflate(R.layout.fragment_kit_minimo, parent, false);
    // Attaching is done by hand after inflation; attachToParent true with a null parent fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs whether or not the root was attached, so a failure here leaves an already
    // attached root inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the twenty IDs and whose root is a ConstraintLayout; lookups
   * run in declaration order and stop at the first one missing.
   */
  @NonNull
  public static FragmentKitMinimoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each null check jump straight to the error path, with id holding the
    // ID that failed.
    missingId: {
      id = R.id.aggiungi_kit_minimo_label;
      AppCompatTextView aggiungiKitMinimoLabel = ViewBindings.findChildViewById(rootView, id);
      if (aggiungiKitMinimoLabel == null) {
        break missingId;
      }

      id = R.id.aggiungi_kit_minimo_title;
      AppCompatTextView aggiungiKitMinimoTitle = ViewBindings.findChildViewById(rootView, id);
      if (aggiungiKitMinimoTitle == null) {
        break missingId;
      }

      // Example: if R.id.back is absent, the first two lookups succeed, this one returns null, and
      // the exception message reports the resource name of back.
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cash_recycler;
      RecyclerView cashRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cashRecycler == null) {
        break missingId;
      }

      id = R.id.cash_recycler_ll;
      LinearLayout cashRecyclerLl = ViewBindings.findChildViewById(rootView, id);
      if (cashRecyclerLl == null) {
        break missingId;
      }

      id = R.id.cash_total;
      AppCompatTextView cashTotal = ViewBindings.findChildViewById(rootView, id);
      if (cashTotal == null) {
        break missingId;
      }

      id = R.id.cash_total_kit;
      AppCompatTextView cashTotalKit = ViewBindings.findChildViewById(rootView, id);
      if (cashTotalKit == null) {
        break missingId;
      }

      id = R.id.fragment_kit_layout;
      LinearLayout fragmentKitLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentKitLayout == null) {
        break missingId;
      }

      id = R.id.kit_list_layout;
      LinearLayout kitListLayout = ViewBindings.findChildViewById(rootView, id);
      if (kitListLayout == null) {
        break missingId;
      }

      id = R.id.kit_minimo_title;
      AppCompatTextView kitMinimoTitle = ViewBindings.findChildViewById(rootView, id);
      if (kitMinimoTitle == null) {
        break missingId;
      }

      id = R.id.kit_quantitiy_add;
      ImageView kitQuantitiyAdd = ViewBindings.findChildViewById(rootView, id);
      if (kitQuantitiyAdd == null) {
        break missingId;
      }

      id = R.id.kit_quantitiy_input;
      EditText kitQuantitiyInput = ViewBindings.findChildViewById(rootView, id);
      if (kitQuantitiyInput == null) {
        break missingId;
      }

      id = R.id.kit_quantitiy_remove;
      ImageView kitQuantitiyRemove = ViewBindings.findChildViewById(rootView, id);
      if (kitQuantitiyRemove == null) {
        break missingId;
      }

      id = R.id.list_title;
      ConstraintLayout listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.lista_kit_minimo_title;
      AppCompatTextView listaKitMinimoTitle = ViewBindings.findChildViewById(rootView, id);
      if (listaKitMinimoTitle == null) {
        break missingId;
      }

      id = R.id.parameter_spinner;
      AppCompatSpinner parameterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (parameterSpinner == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.sel_separator_1;
      View selSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (selSeparator1 == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here after all child lookups passed.
      return new FragmentKitMinimoBinding((ConstraintLayout) rootView, aggiungiKitMinimoLabel,
          aggiungiKitMinimoTitle, back, buttonLayout, cashRecycler, cashRecyclerLl, cashTotal,
          cashTotalKit, fragmentKitLayout, kitListLayout, kitMinimoTitle, kitQuantitiyAdd,
          kitQuantitiyInput, kitQuantitiyRemove, listTitle, listaKitMinimoTitle, parameterSpinner,
          resetButton, selSeparator1, sendButton);
    }
    // Reached only through a break; id is then the one whose lookup returned null, converted to
    // its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
