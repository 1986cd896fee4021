/*
 * View binding for the activity_cima layout. It inflates or wraps the layout, looks up four
 * required child views by id, and keeps them in final fields next to the ConstraintLayout root.
 * Lookups happen once, in bind, so afterwards callers use the fields without any findViewById
 * calls.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

/**
 * Each public field is non-null once bind returns, because bind throws when any of them is
 * missing.
 */
public final class ActivityCimaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cimaFragmentContainer;

  @NonNull
  public final ConstraintLayout countdownLayer;

  @NonNull
  public final ProgressBar progressBarCountdown;

  @NonNull
  public final AppCompatTextView progressText;

  private ActivityCimaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cimaFragmentContainer, @NonNull ConstraintLayout countdownLayer,
      @NonNull ProgressBar progressBarCountdown, @NonNull AppCompatTextView progressText) {
    this.rootView = rootView;
    this.cimaFragmentContainer = cimaFragmentContainer;
    this.countdownLayer = countdownLayer;
    this.progressBarCountdown = progressBarCountdown;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCimaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCimaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false and the view is added by hand
    // afterwards, so the method returns the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_cima, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCimaBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup the id is stored, so the first missing view breaks out with its id still
    // set; if both countdown_layer and progress_text are missing, the error names countdown_layer.
    missingId: {
      id = R.id.cimaFragmentContainer;
      FrameLayout cimaFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cimaFragmentContainer == null) {
        break missingId;
      }

      id = R.id.countdown_layer;
      ConstraintLayout countdownLayer = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayer == null) {
        break missingId;
      }

      id = R.id.progress_bar_countdown;
      ProgressBar progressBarCountdown = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCountdown == null) {
        break missingId;
      }

      id = R.id.progress_text;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCimaBinding((ConstraintLayout) rootView, cimaFragmentContainer,
          countdownLayer, progressBarCountdown, progressText);
    }
    // Turns the numeric id into its full resource name for the message, which gives a readable
    // "package:type/name" instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
