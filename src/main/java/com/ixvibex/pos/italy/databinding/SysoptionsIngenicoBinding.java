/*
 * Wraps the sysoptions_ingenico layout in an object holding typed references to its seven
 * id-bearing views and its LinearLayout root. Both inflate overloads end in bind, which looks up
 * each view by id and either builds the binding in one step or throws, so a returned instance
 * never has a null field.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

/**
 * View binding helper class for sysoptions_ingenico.xml.
 */
public final class SysoptionsIngenicoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout, so a layout with a
   * different top element fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  public final EditText clIpAddress;

  public final EditText clPort;

  public final EditText clTerminalId;

  public final CustomButton configSave;

  public final TableRow trIpAddress;

  public final TableRow trPort;

  public final TableRow trTerminalId;

  private SysoptionsIngenicoBinding(LinearLayout rootView, EditText clIpAddress, EditText clPort,
      EditText clTerminalId, CustomButton configSave, TableRow trIpAddress, TableRow trPort,
      TableRow trTerminalId) {
    this.rootView = rootView;
    this.clIpAddress = clIpAddress;
    this.clPort = clPort;
    this.clTerminalId = clTerminalId;
    this.configSave = configSave;
    this.trIpAddress = trIpAddress;
    this.trPort = trPort;
    this.trTerminalId = trTerminalId;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SysoptionsIngenicoBinding inflate(LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and stays detached until the
    // caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static SysoptionsIngenicoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout's own root rather than parent;
    // attaching is done by hand next, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sysoptions_ingenico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SysoptionsIngenicoBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first null: if cl_ip_address is found but cl_port
    // is not, id still holds R.id.cl_port when the break skips the return, and that id is the one
    // reported.
    missingId: {
      id = R.id.cl_ip_address;
      EditText clIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (clIpAddress == null) {
        break missingId;
      }

      id = R.id.cl_port;
      EditText clPort = ViewBindings.findChildViewById(rootView, id);
      if (clPort == null) {
        break missingId;
      }

      id = R.id.cl_terminal_id;
      EditText clTerminalId = ViewBindings.findChildViewById(rootView, id);
      if (clTerminalId == null) {
        break missingId;
      }

      id = R.id.config_save;
      CustomButton configSave = ViewBindings.findChildViewById(rootView, id);
      if (configSave == null) {
        break missingId;
      }

      id = R.id.tr_ip_address;
      TableRow trIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (trIpAddress == null) {
        break missingId;
      }

      id = R.id.tr_port;
      TableRow trPort = ViewBindings.findChildViewById(rootView, id);
      if (trPort == null) {
        break missingId;
      }

      id = R.id.tr_terminal_id;
      TableRow trTerminalId = ViewBindings.findChildViewById(rootView, id);
      if (trTerminalId == null) {
        break missingId;
      }

      return new SysoptionsIngenicoBinding((LinearLayout) rootView, clIpAddress, clPort,
          clTerminalId, configSave, trIpAddress, trPort, trTerminalId);
    }
    // Reached only through break, since the block ends in a return; getResourceName gives the
    // package-qualified name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
