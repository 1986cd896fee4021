/*
 * View binding for the dialog_cassetto_chooser layout: a list, a close button, a toolbar, and a
 * progress layer with its bar and text. inflate builds the view tree, and bind looks up all six
 * children by id once, keeping them in final fields beside the ConstraintLayout root. bind throws
 * on the first child it cannot find, so a binding that exists always holds every view.
 */
package it.rch.integration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rch.integration.R;

/**
 * Every public field is guaranteed non-null after construction, since the private constructor is
 * reached only when all six lookups succeed.
 */
public final class DialogCassettoChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cassettoDialogList;

  @NonNull
  public final Button dialogClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressLayer;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final LinearLayout toolbar;

  private DialogCassettoChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cassettoDialogList, @NonNull Button dialogClose,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout progressLayer,
      @NonNull AppCompatTextView progressText, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.cassettoDialogList = cassettoDialogList;
    this.dialogClose = dialogClose;
    this.progressBar = progressBar;
    this.progressLayer = progressLayer;
    this.progressText = progressText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCassettoChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the dialog's root has no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCassettoChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching happens below so the method returns
    // the dialog root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_cassetto_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCassettoChooserBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup and left in place on break, so the order here decides what
    // gets reported; if progress_bar and toolbar are both missing, the message names progress_bar.
    missingId: {
      id = R.id.cassetto_dialog_list;
      RecyclerView cassettoDialogList = ViewBindings.findChildViewById(rootView, id);
      if (cassettoDialogList == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      Button dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // progress_layer is looked up on its own, separately from the bar and text, so a layout that
      // drops the wrapper fails even if its children are found.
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

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; any other root type throws
      // ClassCastException.
      return new DialogCassettoChooserBinding((ConstraintLayout) rootView, cassettoDialogList,
          dialogClose, progressBar, progressLayer, progressText, toolbar);
    }
    // Turns the remembered numeric id into a "package:type/name" string, so the thrown message
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
