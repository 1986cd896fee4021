/*
 * Binds the rbs_credits_counter_layout layout, whose root is a single TextView that is also
 * exposed as the rbsCreditsView field.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvibex.pos.italy.R;

public final class RbsCreditsCounterLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView rbsCreditsView;

  private RbsCreditsCounterLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView rbsCreditsView) {
    this.rootView = rootView;
    this.rbsCreditsView = rbsCreditsView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RbsCreditsCounterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RbsCreditsCounterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching builds layout parameters from it. Attaching then happens
    // by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.rbs_credits_counter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RbsCreditsCounterLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field is the root itself, so a change made through either reference shows in both. A
    // root that is not a TextView throws ClassCastException.
    TextView rbsCreditsView = (TextView) rootView;

    return new RbsCreditsCounterLayoutBinding((TextView) rootView, rbsCreditsView);
  }
}
