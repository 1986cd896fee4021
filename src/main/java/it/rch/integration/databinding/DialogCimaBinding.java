/*
 * Gives typed access to the views of the dialog_cima layout resource. inflate builds the view tree
 * from that layout, and bind looks up twenty child views by their resource IDs and passes them to
 * the private constructor, which stores them in final fields next to the root. Every lookup must
 * succeed or bind throws before any object exists, so an instance always holds a full set of
 * non-null references. Callers read the public fields directly and use getRoot to place the tree;
 * the instance keeps no other state and does no work after binding.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the class is final
 * and its only constructor is private, so instances come only from inflate or bind.
 */
public final class DialogCimaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same View object that was passed to bind,
   * narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RecyclerView cimaDialogList;

  @NonNull
  public final AppCompatImageView customAlertIcon;

  @NonNull
  public final AppCompatTextView customAlertMessage;

  @NonNull
  public final Button customAlertNegativeButton;

  @NonNull
  public final Button customAlertPositiveButton;

  @NonNull
  public final CardView customAlertRoot;

  @NonNull
  public final AppCompatTextView customAlertTitle;

  /**
   * Both edit texts are bare references; reading their text or turning it into an amount happens
   * outside this class.
   */
  @NonNull
  public final AppCompatEditText dialogEditTextWithdrawAmount;

  @NonNull
  public final AppCompatEditText dialogEditTextWithdrawNote;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final AppCompatTextView overThresholdText;

  @NonNull
  public final AppCompatTextView overThresholdTitle;

  @NonNull
  public final LinearLayout thresholdLayout;

  @NonNull
  public final AppCompatTextView thresholdOkMessage;

  @NonNull
  public final LinearLayout transferAllLayout;

  @NonNull
  public final RecyclerView transferAllLayoutList;

  @NonNull
  public final AppCompatTextView transferAllLayoutMessage;

  @NonNull
  public final AppCompatTextView underThresholdText;

  @NonNull
  public final AppCompatTextView underThresholdTitle;

  /**
   * Only assigns; it does no null checks of its own and relies on bind having found every
   * argument.
   */
  private DialogCimaBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull RecyclerView cimaDialogList, @NonNull AppCompatImageView customAlertIcon,
      @NonNull AppCompatTextView customAlertMessage, @NonNull Button customAlertNegativeButton,
      @NonNull Button customAlertPositiveButton, @NonNull CardView customAlertRoot,
      @NonNull AppCompatTextView customAlertTitle,
      @NonNull AppCompatEditText dialogEditTextWithdrawAmount,
      @NonNull AppCompatEditText dialogEditTextWithdrawNote, @NonNull LinearLayout listLayout,
      @NonNull AppCompatTextView overThresholdText, @NonNull AppCompatTextView overThresholdTitle,
      @NonNull LinearLayout thresholdLayout, @NonNull AppCompatTextView thresholdOkMessage,
      @NonNull LinearLayout transferAllLayout, @NonNull RecyclerView transferAllLayoutList,
      @NonNull AppCompatTextView transferAllLayoutMessage, @NonNull AppCompatTextView underThresholdText,
      @NonNull AppCompatTextView underThresholdTitle) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.cimaDialogList = cimaDialogList;
    this.customAlertIcon = customAlertIcon;
    this.customAlertMessage = customAlertMessage;
    this.customAlertNegativeButton = customAlertNegativeButton;
    this.customAlertPositiveButton = customAlertPositiveButton;
    this.customAlertRoot = customAlertRoot;
    this.customAlertTitle = customAlertTitle;
    this.dialogEditTextWithdrawAmount = dialogEditTextWithdrawAmount;
    this.dialogEditTextWithdrawNote = dialogEditTextWithdrawNote;
    this.listLayout = listLayout;
    this.overThresholdText = overThresholdText;
    this.overThresholdTitle = overThresholdTitle;
    this.thresholdLayout = thresholdLayout;
    this.thresholdOkMessage = thresholdOkMessage;
    this.transferAllLayout = transferAllLayout;
    this.transferAllLayoutList = transferAllLayoutList;
    this.transferAllLayoutMessage = transferAllLayoutMessage;
    this.underThresholdText = underThresholdText;
    this.underThresholdTitle = underThresholdTitle;
  }

  /**
   * Returns the view inflated from the layout, so adding it to a window or parent shows every
   * bound child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the root gets no layout params from a
   * parent until someone adds it.
   */
  @NonNull
  public static DialogCimaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; when
   * false, parent only supplies layout params for the root.
   */
  @NonNull
  public static DialogCimaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed and addView is called separately because with true LayoutInflater returns
    // the parent instead of the inflated root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_cima, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing ID throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Fails fast: the exception names only the first absent ID in declaration order, so one failing
   * run reveals one missing view even if several are absent.
   */
  @NonNull
  public static DialogCimaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block to the throw below; only the return at its end
    // leaves the method normally.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cimaDialogList;
      RecyclerView cimaDialogList = ViewBindings.findChildViewById(rootView, id);
      if (cimaDialogList == null) {
        break missingId;
      }

      // Example: if the layout lacks custom_alert_icon, the two lookups above succeed, this one
      // returns null, the break leaves id equal to R.id.custom_alert_icon, and the message names
      // that resource.
      id = R.id.custom_alert_icon;
      AppCompatImageView customAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (customAlertIcon == null) {
        break missingId;
      }

      id = R.id.custom_alert_message;
      AppCompatTextView customAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (customAlertMessage == null) {
        break missingId;
      }

      id = R.id.custom_alert_negative_button;
      Button customAlertNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (customAlertNegativeButton == null) {
        break missingId;
      }

      id = R.id.custom_alert_positive_button;
      Button customAlertPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (customAlertPositiveButton == null) {
        break missingId;
      }

      id = R.id.custom_alert_root;
      CardView customAlertRoot = ViewBindings.findChildViewById(rootView, id);
      if (customAlertRoot == null) {
        break missingId;
      }

      id = R.id.custom_alert_title;
      AppCompatTextView customAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (customAlertTitle == null) {
        break missingId;
      }

      id = R.id.dialog_edit_text_withdraw_amount;
      AppCompatEditText dialogEditTextWithdrawAmount = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditTextWithdrawAmount == null) {
        break missingId;
      }

      id = R.id.dialog_edit_text_withdraw_note;
      AppCompatEditText dialogEditTextWithdrawNote = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditTextWithdrawNote == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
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

      id = R.id.thresholdLayout;
      LinearLayout thresholdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLayout == null) {
        break missingId;
      }

      id = R.id.thresholdOkMessage;
      AppCompatTextView thresholdOkMessage = ViewBindings.findChildViewById(rootView, id);
      if (thresholdOkMessage == null) {
        break missingId;
      }

      id = R.id.transferAllLayout;
      LinearLayout transferAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferAllLayout == null) {
        break missingId;
      }

      id = R.id.transferAllLayoutList;
      RecyclerView transferAllLayoutList = ViewBindings.findChildViewById(rootView, id);
      if (transferAllLayoutList == null) {
        break missingId;
      }

      id = R.id.transferAllLayoutMessage;
      AppCompatTextView transferAllLayoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (transferAllLayoutMessage == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException even after all twenty children were found.
      return new DialogCimaBinding((ConstraintLayout) rootView, buttonLayout, cimaDialogList,
          customAlertIcon, customAlertMessage, customAlertNegativeButton, customAlertPositiveButton,
          customAlertRoot, customAlertTitle, dialogEditTextWithdrawAmount,
          dialogEditTextWithdrawNote, listLayout, overThresholdText, overThresholdTitle,
          thresholdLayout, thresholdOkMessage, transferAllLayout, transferAllLayoutList,
          transferAllLayoutMessage, underThresholdText, underThresholdTitle);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name; it throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; a layout mismatch shows up at bind
    // time instead of as a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
