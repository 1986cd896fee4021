/*
 * Binds one settings layout to typed fields for two inputs, a save button and three table rows.
 * inflate builds the tree, bind checks the six required views in order, and the private
 * constructor stores them with the root. Any absent view aborts bind with a NullPointerException
 * naming the first missing id.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

public final class SysoptionsGloryBinding implements ViewBinding {
    /**
     * Returned by getRoot and filled by casting the view passed to bind, so that view must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomButton configSave;

    @NonNull
    public final EditText glIpAddress;

    @NonNull
    public final EditText glPort;

    @NonNull
    public final TableRow trIpAddress;

    @NonNull
    public final TableRow trPort;

    @NonNull
    public final TableRow trSave;

    /**
     * glIpAddress and glPort are both EditText, and trIpAddress, trPort and trSave are all
     * TableRow. The argument order, which matches the lookup order in bind, is therefore the only
     * thing that keeps each field on its own view.
     */
    private SysoptionsGloryBinding(@NonNull LinearLayout rootView, @NonNull CustomButton configSave,
            @NonNull EditText glIpAddress, @NonNull EditText glPort, @NonNull TableRow trIpAddress,
            @NonNull TableRow trPort, @NonNull TableRow trSave) {
        this.rootView = rootView;
        this.configSave = configSave;
        this.glIpAddress = glIpAddress;
        this.glPort = glPort;
        this.trIpAddress = trIpAddress;
        this.trPort = trPort;
        this.trSave = trSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SysoptionsGloryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SysoptionsGloryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.sysoptions_glory, parent, false);
        // A true attachToParent with a null parent fails here, since parent is used without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SysoptionsGloryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.config_save;
            CustomButton configSave = ViewBindings.findChildViewById(rootView, id);
            if (configSave == null) {
                break missingId;
            }

            id = R.id.gl_ip_address;
            EditText glIpAddress = ViewBindings.findChildViewById(rootView, id);
            if (glIpAddress == null) {
                break missingId;
            }

            id = R.id.gl_port;
            EditText glPort = ViewBindings.findChildViewById(rootView, id);
            if (glPort == null) {
                break missingId;
            }

            // tr_ip_address is an id in another layout's binding as well; each bind searches only
            // beneath its own rootView, so the ids do not clash.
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

            id = R.id.tr_save;
            TableRow trSave = ViewBindings.findChildViewById(rootView, id);
            if (trSave == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed, so no field is ever null.
            return new SysoptionsGloryBinding((LinearLayout) rootView, configSave, glIpAddress, glPort, trIpAddress,
                    trPort, trSave);
        }
        // For example, with gl_port absent, id still holds R.id.gl_port when the block exits, and
        // the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
