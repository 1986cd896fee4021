/*
 * Binds the child views of the fragment_status layout to typed fields, so callers reach each one
 * without their own lookups. The two inflate overloads build the layout and hand its root to bind,
 * and a caller that already has the inflated root can pass it to bind directly. bind looks up
 * every required child by ID, and it calls the private constructor only when all of them are
 * found, so a returned binding never holds a null view. A missing child ends binding with a
 * NullPointerException naming the first absent ID.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

/**
 * Layout representing the state of the device,<br>
 * it has the following sections:<br>
 * 1)Cash: it also contains:<br>
 *  - cash amount;<br>
 *  - total amount;<br>
 *  - threshold layout;<br>
 *  - security pot value;<br>
 *
 *  2)'CIMA' state: it also contains:<br>
 *  - cima state;<br>
 *  - cima area code;<br>
 *  - cima error code;<br>
 *
 *  3)Availability: it also contains:
 *  - availability title;<br>
 *
 */
public final class FragmentStatusBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the received root to LinearLayout after
   * every child lookup succeeds, so a root of any other type ends in a ClassCastException instead.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field refers to the child that bind found under the matching R.id. None is null
   * once the binding exists, because bind throws before construction if a lookup fails.
   */
  @NonNull
  public final Button back;

  @NonNull
  public final AppCompatTextView cashLabel;

  @NonNull
  public final RecyclerView cashRecycler;

  @NonNull
  public final AppCompatTextView cashTotalAmount;

  @NonNull
  public final AppCompatImageView cashTotalAmountInfo;

  @NonNull
  public final AppCompatTextView cimaAreaCode;

  @NonNull
  public final ConstraintLayout cimaDisponibilitaLayout;

  @NonNull
  public final AppCompatTextView cimaDisponibilitaTitle;

  @NonNull
  public final AppCompatTextView cimaErrorCode;

  @NonNull
  public final ConstraintLayout cimaErrorStateLayout;

  @NonNull
  public final AppCompatImageView cimaResolutionGif;

  @NonNull
  public final AppCompatTextView cimaState;

  @NonNull
  public final ConstraintLayout cimaStateLayout;

  @NonNull
  public final AppCompatTextView cimaStateTitle;

  @NonNull
  public final AppCompatTextView label1;

  @NonNull
  public final AppCompatTextView label2;

  @NonNull
  public final AppCompatTextView overThresholdText;

  @NonNull
  public final AppCompatTextView overThresholdTitle;

  @NonNull
  public final AppCompatTextView securityPotValue;

  @NonNull
  public final AppCompatTextView stateLabel;

  /**
   * Declared as LinearLayout, so the view carrying R.id.thresholdLayout must be a LinearLayout (or
   * a subclass) in the layout, or bind fails with a ClassCastException when it assigns the lookup
   * result.
   */
  @NonNull
  public final LinearLayout thresholdLayout;

  @NonNull
  public final AppCompatTextView underThresholdText;

  @NonNull
  public final AppCompatTextView underThresholdTitle;

  /**
   * Private, so bind is the only way to get an instance. It stores the references without checking
   * them and relies on bind having rejected any null first.
   */
  private FragmentStatusBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull AppCompatTextView cashLabel, @NonNull RecyclerView cashRecycler,
      @NonNull AppCompatTextView cashTotalAmount, @NonNull AppCompatImageView cashTotalAmountInfo,
      @NonNull AppCompatTextView cimaAreaCode,
      @NonNull ConstraintLayout cimaDisponibilitaLayout,
      @NonNull AppCompatTextView cimaDisponibilitaTitle, @NonNull AppCompatTextView cimaErrorCode,
      @NonNull ConstraintLayout cimaErrorStateLayout,
      @NonNull AppCompatImageView cimaResolutionGif, @NonNull AppCompatTextView cimaState,
      @NonNull ConstraintLayout cimaStateLayout, @NonNull AppCompatTextView cimaStateTitle,
      @NonNull AppCompatTextView label1, @NonNull AppCompatTextView label2,
      @NonNull AppCompatTextView overThresholdText, @NonNull AppCompatTextView overThresholdTitle,
      @NonNull AppCompatTextView securityPotValue, @NonNull AppCompatTextView stateLabel,
      @NonNull LinearLayout thresholdLayout, @NonNull AppCompatTextView underThresholdText,
      @NonNull AppCompatTextView underThresholdTitle) {
    this.rootView = rootView;
    this.back = back;
    this.cashLabel = cashLabel;
    this.cashRecycler = cashRecycler;
    this.cashTotalAmount = cashTotalAmount;
    this.cashTotalAmountInfo = cashTotalAmountInfo;
    this.cimaAreaCode = cimaAreaCode;
    this.cimaDisponibilitaLayout = cimaDisponibilitaLayout;
    this.cimaDisponibilitaTitle = cimaDisponibilitaTitle;
    this.cimaErrorCode = cimaErrorCode;
    this.cimaErrorStateLayout = cimaErrorStateLayout;
    this.cimaResolutionGif = cimaResolutionGif;
    this.cimaState = cimaState;
    this.cimaStateLayout = cimaStateLayout;
    this.cimaStateTitle = cimaStateTitle;
    this.label1 = label1;
    this.label2 = label2;
    this.overThresholdText = overThresholdText;
    this.overThresholdTitle = overThresholdTitle;
    this.securityPotValue = securityPotValue;
    this.stateLabel = stateLabel;
    this.thresholdLayout = thresholdLayout;
    this.underThresholdText = underThresholdText;
    this.underThresholdTitle = underThresholdTitle;
  }

  /**
   * Returns the same root that bind received, narrowed to LinearLayout, so callers that add it to
   * a hierarchy need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root is detached. With a null
   * parent, LayoutInflater also cannot turn the root's layout_ attributes into layout parameters.
   */
  @NonNull
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so inflate returns the layout's own root and not
    // parent, which is the view bind must receive. A non-null parent is used only to build the
    // root's layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_status, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child is missing the exception is thrown while the
    // root already sits inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentStatusBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup just failed. The error message below resolves that ID.
    int id;
    // Each step assigns id first and then searches for the child. The first null breaks out of the
    // block, which skips the remaining lookups and the constructor. The lookups run in
    // constructor-argument order, so if both cash_label and label2 are absent, the error names
    // cash_label only.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the views below rootView, not rootView itself. A view with this
      // ID but of another class throws ClassCastException at this assignment instead of yielding
      // null.
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cash_label;
      AppCompatTextView cashLabel = ViewBindings.findChildViewById(rootView, id);
      if (cashLabel == null) {
        break missingId;
      }

      id = R.id.cash_recycler;
      RecyclerView cashRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cashRecycler == null) {
        break missingId;
      }

      id = R.id.cash_total_amount;
      AppCompatTextView cashTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (cashTotalAmount == null) {
        break missingId;
      }

      id = R.id.cash_total_amount_info;
      AppCompatImageView cashTotalAmountInfo = ViewBindings.findChildViewById(rootView, id);
      if (cashTotalAmountInfo == null) {
        break missingId;
      }

      id = R.id.cima_area_code;
      AppCompatTextView cimaAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (cimaAreaCode == null) {
        break missingId;
      }

      id = R.id.cima_disponibilita_layout;
      ConstraintLayout cimaDisponibilitaLayout = ViewBindings.findChildViewById(rootView, id);
      if (cimaDisponibilitaLayout == null) {
        break missingId;
      }

      id = R.id.cima_disponibilita_title;
      AppCompatTextView cimaDisponibilitaTitle = ViewBindings.findChildViewById(rootView, id);
      if (cimaDisponibilitaTitle == null) {
        break missingId;
      }

      id = R.id.cima_error_code;
      AppCompatTextView cimaErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (cimaErrorCode == null) {
        break missingId;
      }

      id = R.id.cima_error_state_layout;
      ConstraintLayout cimaErrorStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (cimaErrorStateLayout == null) {
        break missingId;
      }

      id = R.id.cima_resolution_gif;
      AppCompatImageView cimaResolutionGif = ViewBindings.findChildViewById(rootView, id);
      if (cimaResolutionGif == null) {
        break missingId;
      }

      id = R.id.cima_state;
      AppCompatTextView cimaState = ViewBindings.findChildViewById(rootView, id);
      if (cimaState == null) {
        break missingId;
      }

      id = R.id.cima_state_layout;
      ConstraintLayout cimaStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (cimaStateLayout == null) {
        break missingId;
      }

      id = R.id.cima_state_title;
      AppCompatTextView cimaStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (cimaStateTitle == null) {
        break missingId;
      }

      id = R.id.label1;
      AppCompatTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      AppCompatTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.overThresholdText;
      AppCompatTextView overThresholdText = ViewBindings.findChildViewById(rootView, id);
      if (overThresholdText == null) {
        break missingId;
      }

      id = R.id.overThresholdTitle;
      AppCompatTextView overThresholdTitle = ViewBindings.findChildViewById(rootView, id);
      if (overThresholdTitle == null) {
        break missingId;
      }

      id = R.id.security_pot_value;
      AppCompatTextView securityPotValue = ViewBindings.findChildViewById(rootView, id);
      if (securityPotValue == null) {
        break missingId;
      }

      id = R.id.state_label;
      AppCompatTextView stateLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateLabel == null) {
        break missingId;
      }

      id = R.id.thresholdLayout;
      LinearLayout thresholdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLayout == null) {
        break missingId;
      }

      id = R.id.underThresholdText;
      AppCompatTextView underThresholdText = ViewBindings.findChildViewById(rootView, id);
      if (underThresholdText == null) {
        break missingId;
      }

      id = R.id.underThresholdTitle;
      AppCompatTextView underThresholdTitle = ViewBindings.findChildViewById(rootView, id);
      if (underThresholdTitle == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null.
      return new FragmentStatusBinding((LinearLayout) rootView, back, cashLabel, cashRecycler,
          cashTotalAmount, cashTotalAmountInfo, cimaAreaCode, cimaDisponibilitaLayout,
          cimaDisponibilitaTitle, cimaErrorCode, cimaErrorStateLayout, cimaResolutionGif, cimaState,
          cimaStateLayout, cimaStateTitle, label1, label2, overThresholdText, overThresholdTitle,
          securityPotValue, stateLabel, thresholdLayout, underThresholdText, underThresholdTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its package:id/entry
    // name, so the message reads like ...:id/cash_label instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it propagates out of both bind and inflate without a
    // throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
