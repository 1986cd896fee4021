/*
 * Binds one settings layout to typed fields for a status text, an address input, a save button and
 * a WebView. inflate builds the tree, bind finds the four required views, and the private
 * constructor stores them. A missing view makes bind throw a NullPointerException naming its id.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

public final class SysoptionsCimaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView cimaStatus;

    @NonNull
    public final EditText clIpAddress;

    @NonNull
    public final CustomButton configSave;

    @NonNull
    public final WebView webview;

    /**
     * Only bind calls this, after checking each view for null, so all four fields are non-null.
     */
    private SysoptionsCimaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView cimaStatus,
            @NonNull EditText clIpAddress, @NonNull CustomButton configSave, @NonNull WebView webview) {
        this.rootView = rootView;
        this.cimaStatus = cimaStatus;
        this.clIpAddress = clIpAddress;
        this.configSave = configSave;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SysoptionsCimaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SysoptionsCimaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so that root is this layout's root. Attachment, when asked
        // for, is done by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.sysoptions_cima, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SysoptionsCimaBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.cimaStatus;
            // The field is typed AppCompatTextView, so a view with this id must be that class or a
            // subclass, or this assignment throws ClassCastException.
            AppCompatTextView cimaStatus = ViewBindings.findChildViewById(rootView, id);
            if (cimaStatus == null) {
                break missingId;
            }

            id = R.id.cl_ip_address;
            EditText clIpAddress = ViewBindings.findChildViewById(rootView, id);
            if (clIpAddress == null) {
                break missingId;
            }

            // config_save is also an id in other layouts; the lookup only searches beneath
            // rootView, so only this layout's button is found.
            id = R.id.config_save;
            CustomButton configSave = ViewBindings.findChildViewById(rootView, id);
            if (configSave == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            return new SysoptionsCimaBinding((LinearLayout) rootView, cimaStatus, clIpAddress, configSave, webview);
        }
        // Only the first missing id in lookup order is named: if cl_ip_address and webview were
        // both absent, the message would name cl_ip_address.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
