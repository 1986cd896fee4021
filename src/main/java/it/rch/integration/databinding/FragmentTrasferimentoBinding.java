/*
 * Binds the fragment_trasferimento layout's 15 required child views, under a ConstraintLayout
 * root, to typed fields. The inflate overloads build the layout and pass its root to bind, and
 * bind can also take an already inflated root. bind resolves each child by ID in turn and builds
 * the binding only when none is missing; otherwise it throws a NullPointerException naming the
 * first absent ID.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

public final class FragmentTrasferimentoBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout. bind casts the received root to that type only
   * after all child lookups succeed, so a root of another type throws ClassCastException at that
   * point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aggiungiKitMinimoTitle;

  /**
   * R.id.back is also bound by the status layout's binding. Each lookup is scoped to this
   * binding's root, so the shared ID finds only the child inside this layout.
   */
  @NonNull
  public final Button back;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RecyclerView casetteRecycler;

  @NonNull
  public final RecyclerView cashRecycler;

  @NonNull
  public final AppCompatTextView cassettaSicurezzaContentMsg;

  @NonNull
  public final LinearLayout destinationCasetteLayout;

  @NonNull
  public final LinearLayout fragmentKitLayout;

  @NonNull
  public final AppCompatTextView kitMinimoTitle;

  @NonNull
  public final AppCompatTextView listaKitMinimoTitle;

  /**
   * Declared as plain TextView, so any TextView subclass carrying noAmountAvailableMessage
   * satisfies the lookup.
   */
  @NonNull
  public final TextView noAmountAvailableMessage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A ConstraintLayout nested below the root. bind only checks that it exists and does not change
   * its visibility or contents.
   */
  @NonNull
  public final ConstraintLayout progressLayer;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final Button sendButton;

  private FragmentTrasferimentoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aggiungiKitMinimoTitle, @NonNull Button back,
      @NonNull LinearLayout buttonLayout, @NonNull RecyclerView casetteRecycler,
      @NonNull RecyclerView cashRecycler, @NonNull AppCompatTextView cassettaSicurezzaContentMsg,
      @NonNull LinearLayout destinationCasetteLayout, @NonNull LinearLayout fragmentKitLayout,
      @NonNull AppCompatTextView kitMinimoTitle, @NonNull AppCompatTextView listaKitMinimoTitle,
      @NonNull TextView noAmountAvailableMessage, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout progressLayer, @NonNull AppCompatTextView progressText,
      @NonNull Button sendButton) {
    this.rootView = rootView;
    this.aggiungiKitMinimoTitle = aggiungiKitMinimoTitle;
    this.back = back;
    this.buttonLayout = buttonLayout;
    this.casetteRecycler = casetteRecycler;
    this.cashRecycler = cashRecycler;
    this.cassettaSicurezzaContentMsg = cassettaSicurezzaContentMsg;
    this.destinationCasetteLayout = destinationCasetteLayout;
    this.fragmentKitLayout = fragmentKitLayout;
    this.kitMinimoTitle = kitMinimoTitle;
    this.listaKitMinimoTitle = listaKitMinimoTitle;
    this.noAmountAvailableMessage = noAmountAvailableMessage;
    this.progressBar = progressBar;
    this.progressLayer = progressLayer;
    this.progressText = progressText;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrasferimentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root comes back detached and without layout parameters derived
    // from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrasferimentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind expects, not parent.
    // Attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_trasferimento, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrasferimentoBinding bind(@NonNull View rootView) {
    int id;
    // id lives outside the block so the failing ID survives the break. The lookups stop at the
    // first null: if both progress_bar and send_button are absent, the message names progress_bar
    // and send_button is never searched.
    missingId: {
      id = R.id.aggiungi_kit_minimo_title;
      AppCompatTextView aggiungiKitMinimoTitle = ViewBindings.findChildViewById(rootView, id);
      if (aggiungiKitMinimoTitle == null) {
        break missingId;
      }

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

      id = R.id.casette_recycler;
      RecyclerView casetteRecycler = ViewBindings.findChildViewById(rootView, id);
      if (casetteRecycler == null) {
        break missingId;
      }

      id = R.id.cash_recycler;
      RecyclerView cashRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cashRecycler == null) {
        break missingId;
      }

      id = R.id.cassettaSicurezzaContentMsg;
      AppCompatTextView cassettaSicurezzaContentMsg = ViewBindings.findChildViewById(rootView, id);
      if (cassettaSicurezzaContentMsg == null) {
        break missingId;
      }

      id = R.id.destinationCasetteLayout;
      LinearLayout destinationCasetteLayout = ViewBindings.findChildViewById(rootView, id);
      if (destinationCasetteLayout == null) {
        break missingId;
      }

      id = R.id.fragment_kit_layout;
      LinearLayout fragmentKitLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentKitLayout == null) {
        break missingId;
      }

      id = R.id.kit_minimo_title;
      AppCompatTextView kitMinimoTitle = ViewBindings.findChildViewById(rootView, id);
      if (kitMinimoTitle == null) {
        break missingId;
      }

      id = R.id.lista_kit_minimo_title;
      AppCompatTextView listaKitMinimoTitle = ViewBindings.findChildViewById(rootView, id);
      if (listaKitMinimoTitle == null) {
        break missingId;
      }

      id = R.id.noAmountAvailableMessage;
      TextView noAmountAvailableMessage = ViewBindings.findChildViewById(rootView, id);
      if (noAmountAvailableMessage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_layer;
      ConstraintLayout progressLayer = ViewBindings.findChildViewById(rootView, id);
      if (progressLayer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Reached only when all 15 lookups found their view.
      return new FragmentTrasferimentoBinding((ConstraintLayout) rootView, aggiungiKitMinimoTitle,
          back, buttonLayout, casetteRecycler, cashRecycler, cassettaSicurezzaContentMsg,
          destinationCasetteLayout, fragmentKitLayout, kitMinimoTitle, listaKitMinimoTitle,
          noAmountAvailableMessage, progressBar, progressLayer, progressText, sendButton);
    }
    // Resolves the last assigned ID to its full resource name, so the thrown message identifies
    // the absent view by its layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
