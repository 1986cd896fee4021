/*
 * Inflates the programmazione_iva_c layout into a given container and binds its Spinner and a
 * nested LinearLayout. The container is both the inflation target and the binding root, so getRoot
 * returns the caller's parent view.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class ProgrammazioneIvaCBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Spinner esigibilitaSpinner;

  /**
   * progrAeRoot is a child LinearLayout found by ID, distinct from getRoot, which returns the
   * parent passed to inflate.
   */
  @NonNull
  public final LinearLayout progrAeRoot;

  private ProgrammazioneIvaCBinding(@NonNull View rootView,
      @NonNull Spinner esigibilitaSpinner, @NonNull LinearLayout progrAeRoot) {
    this.rootView = rootView;
    this.esigibilitaSpinner = esigibilitaSpinner;
    this.progrAeRoot = progrAeRoot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgrammazioneIvaCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attachToRoot argument, the inflater attaches the inflated content to parent
    // because parent is non-null.
    inflater.inflate(R.layout.programmazione_iva_c, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgrammazioneIvaCBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.esigibilita_spinner;
      Spinner esigibilitaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (esigibilitaSpinner == null) {
        break missingId;
      }

      id = R.id.progr_ae_root;
      LinearLayout progrAeRoot = ViewBindings.findChildViewById(rootView, id);
      if (progrAeRoot == null) {
        break missingId;
      }

      // No cast is applied, so bind works with any View that contains both IDs beneath it.
      return new ProgrammazioneIvaCBinding(rootView, esigibilitaSpinner, progrAeRoot);
    }
    // The message carries the resource name rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
