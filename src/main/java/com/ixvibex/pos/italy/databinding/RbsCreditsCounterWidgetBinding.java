/*
 * Binds the rbs_credits_counter_widget layout: a LinearLayout root holding an image button and a
 * text view, with the root exposed a second time as rbsCreditsWidgetRoot. Both inflate variants
 * end in bind. bind looks up the two children by ID, then casts the root, and builds the binding
 * only if every step succeeds.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class RbsCreditsCounterWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton rbsCreditsIcon;

  @NonNull
  public final TextView rbsCreditsRemaining;

  @NonNull
  public final LinearLayout rbsCreditsWidgetRoot;

  private RbsCreditsCounterWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton rbsCreditsIcon, @NonNull TextView rbsCreditsRemaining,
      @NonNull LinearLayout rbsCreditsWidgetRoot) {
    this.rootView = rootView;
    this.rbsCreditsIcon = rbsCreditsIcon;
    this.rbsCreditsRemaining = rbsCreditsRemaining;
    this.rbsCreditsWidgetRoot = rbsCreditsWidgetRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RbsCreditsCounterWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RbsCreditsCounterWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps one path for both flag values. With attachToParent true, the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.rbs_credits_counter_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RbsCreditsCounterWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id records the ID being sought, so a missing rbs_credits_remaining is reported by that name
    // even though rbs_credits_icon was found first.
    missingId: {
      id = R.id.rbs_credits_icon;
      ImageButton rbsCreditsIcon = ViewBindings.findChildViewById(rootView, id);
      if (rbsCreditsIcon == null) {
        break missingId;
      }

      id = R.id.rbs_credits_remaining;
      TextView rbsCreditsRemaining = ViewBindings.findChildViewById(rootView, id);
      if (rbsCreditsRemaining == null) {
        break missingId;
      }

      // Taken by cast instead of lookup because the child search only inspects descendants, not
      // rootView itself. As a result, getRoot and this field return the same LinearLayout.
      LinearLayout rbsCreditsWidgetRoot = (LinearLayout) rootView;

      return new RbsCreditsCounterWidgetBinding((LinearLayout) rootView, rbsCreditsIcon,
          rbsCreditsRemaining, rbsCreditsWidgetRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
