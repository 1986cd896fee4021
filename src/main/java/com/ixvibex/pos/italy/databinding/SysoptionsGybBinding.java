/*
 * Binds a larger settings layout to thirty-two typed fields: TextView, EditText, Spinner, CheckBox
 * and CustomButton views plus three LinearLayout children. inflate builds the tree from the layout
 * resource and passes its root to bind, which looks up each required view in order and hands them
 * to the private constructor. The result keeps no state beyond these references, and callers read
 * and change the views through the public fields. If any view is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

public final class SysoptionsGybBinding implements ViewBinding {
    /**
     * The root is itself a LinearLayout, distinct from the three LinearLayout fields found beneath
     * it; bind casts the view it receives to fill this field.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind casts each lookup to its field's type. Because EditText extends TextView, a layout view
     * changed from TextView to EditText still binds to a TextView field, but not the other way
     * round.
     */
    @NonNull
    public final TextView address;

    @NonNull
    public final CustomButton anaRequestAuto;

    /**
     * The three CheckBox fields keep their checked state in the views themselves; the binding
     * neither reads nor stores it.
     */
    @NonNull
    public final CheckBox anaRequestOffCB;

    /**
     * anagraficaEsercente, cashierLayout and vendorLayout are LinearLayout views found beneath the
     * root, not the root itself; hiding one of them with setVisibility hides everything it
     * contains.
     */
    @NonNull
    public final LinearLayout anagraficaEsercente;

    /**
     * businessArea and intermediaryType are Spinners. The binding attaches no adapter or listener
     * to them or to any other view, so that is left to the caller.
     */
    @NonNull
    public final Spinner businessArea;

    @NonNull
    public final LinearLayout cashierLayout;

    @NonNull
    public final TextView city;

    @NonNull
    public final TextView country;

    @NonNull
    public final TextView description;

    @NonNull
    public final CustomButton dismissBtn;

    @NonNull
    public final CustomButton doRegistrationBtn;

    @NonNull
    public final TextView email;

    @NonNull
    public final CustomButton getWebCodesBtn;

    @NonNull
    public final Spinner intermediaryType;

    @NonNull
    public final EditText licenseCode;

    @NonNull
    public final EditText locationId;

    @NonNull
    public final EditText operatorCode;

    @NonNull
    public final EditText passwordInstaller;

    @NonNull
    public final TextView pec;

    @NonNull
    public final TextView phone;

    @NonNull
    public final TextView province;

    @NonNull
    public final TextView registrationStatus;

    @NonNull
    public final TextView registryCode;

    @NonNull
    public final CheckBox sendOnCB;

    @NonNull
    public final CheckBox showCashierConfiguration;

    @NonNull
    public final TextView siteUrl;

    @NonNull
    public final TextView taxCode;

    @NonNull
    public final TextView taxSystem;

    @NonNull
    public final EditText usernameInstaller;

    @NonNull
    public final TextView vatNumber;

    @NonNull
    public final LinearLayout vendorLayout;

    @NonNull
    public final TextView zipCode;

    /**
     * The thirty-two view parameters follow the order of the lookups in bind. Fifteen are TextView
     * and five are EditText, so swapping two neighbours such as city and country compiles without
     * complaint but leaves each field on the other's view.
     */
    private SysoptionsGybBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
            @NonNull CustomButton anaRequestAuto, @NonNull CheckBox anaRequestOffCB,
            @NonNull LinearLayout anagraficaEsercente, @NonNull Spinner businessArea,
            @NonNull LinearLayout cashierLayout, @NonNull TextView city, @NonNull TextView country,
            @NonNull TextView description, @NonNull CustomButton dismissBtn,
            @NonNull CustomButton doRegistrationBtn, @NonNull TextView email, @NonNull CustomButton getWebCodesBtn,
            @NonNull Spinner intermediaryType, @NonNull EditText licenseCode, @NonNull EditText locationId,
            @NonNull EditText operatorCode, @NonNull EditText passwordInstaller, @NonNull TextView pec,
            @NonNull TextView phone, @NonNull TextView province, @NonNull TextView registrationStatus,
            @NonNull TextView registryCode, @NonNull CheckBox sendOnCB, @NonNull CheckBox showCashierConfiguration,
            @NonNull TextView siteUrl, @NonNull TextView taxCode, @NonNull TextView taxSystem,
            @NonNull EditText usernameInstaller, @NonNull TextView vatNumber, @NonNull LinearLayout vendorLayout,
            @NonNull TextView zipCode) {
        this.rootView = rootView;
        this.address = address;
        this.anaRequestAuto = anaRequestAuto;
        this.anaRequestOffCB = anaRequestOffCB;
        this.anagraficaEsercente = anagraficaEsercente;
        this.businessArea = businessArea;
        this.cashierLayout = cashierLayout;
        this.city = city;
        this.country = country;
        this.description = description;
        this.dismissBtn = dismissBtn;
        this.doRegistrationBtn = doRegistrationBtn;
        this.email = email;
        this.getWebCodesBtn = getWebCodesBtn;
        this.intermediaryType = intermediaryType;
        this.licenseCode = licenseCode;
        this.locationId = locationId;
        this.operatorCode = operatorCode;
        this.passwordInstaller = passwordInstaller;
        this.pec = pec;
        this.phone = phone;
        this.province = province;
        this.registrationStatus = registrationStatus;
        this.registryCode = registryCode;
        this.sendOnCB = sendOnCB;
        this.showCashierConfiguration = showCashierConfiguration;
        this.siteUrl = siteUrl;
        this.taxCode = taxCode;
        this.taxSystem = taxSystem;
        this.usernameInstaller = usernameInstaller;
        this.vatNumber = vatNumber;
        this.vendorLayout = vendorLayout;
        this.zipCode = zipCode;
    }

    /**
     * Returns the root LinearLayout; add this, not one of the fields, to a container to show the
     * whole layout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root unattached, with no parent to resolve its layout attributes against.
     */
    @NonNull
    public static SysoptionsGybBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SysoptionsGybBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view as this layout's root, which bind needs to cast and
        // search.
        View root = inflater.inflate(R.layout.sysoptions_gyb, parent, false);
        // When attachToParent is true the parent must be non-null. The root is added before bind
        // runs, so a failed bind still leaves it in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs thirty-two lookups, in the order of their id names, inside the labeled block. The first
     * null result breaks out with id naming it, skips the return and reaches the throw below.
     * Adding a view means adding a lookup here, a field, and a constructor parameter and argument,
     * each in the matching position.
     */
    @NonNull
    public static SysoptionsGybBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.address;
            // Each assignment casts the generic result to the field's type, so a view with the
            // right id but the wrong class throws ClassCastException here rather than the
            // missing-view error.
            TextView address = ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                break missingId;
            }

            id = R.id.anaRequestAuto;
            CustomButton anaRequestAuto = ViewBindings.findChildViewById(rootView, id);
            if (anaRequestAuto == null) {
                break missingId;
            }

            id = R.id.anaRequestOffCB;
            CheckBox anaRequestOffCB = ViewBindings.findChildViewById(rootView, id);
            if (anaRequestOffCB == null) {
                break missingId;
            }

            id = R.id.anagraficaEsercente;
            LinearLayout anagraficaEsercente = ViewBindings.findChildViewById(rootView, id);
            if (anagraficaEsercente == null) {
                break missingId;
            }

            id = R.id.businessArea;
            Spinner businessArea = ViewBindings.findChildViewById(rootView, id);
            if (businessArea == null) {
                break missingId;
            }

            id = R.id.cashier_layout;
            LinearLayout cashierLayout = ViewBindings.findChildViewById(rootView, id);
            if (cashierLayout == null) {
                break missingId;
            }

            id = R.id.city;
            TextView city = ViewBindings.findChildViewById(rootView, id);
            if (city == null) {
                break missingId;
            }

            id = R.id.country;
            TextView country = ViewBindings.findChildViewById(rootView, id);
            if (country == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.dismiss_btn;
            CustomButton dismissBtn = ViewBindings.findChildViewById(rootView, id);
            if (dismissBtn == null) {
                break missingId;
            }

            id = R.id.do_registration_btn;
            CustomButton doRegistrationBtn = ViewBindings.findChildViewById(rootView, id);
            if (doRegistrationBtn == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.get_web_codes_btn;
            CustomButton getWebCodesBtn = ViewBindings.findChildViewById(rootView, id);
            if (getWebCodesBtn == null) {
                break missingId;
            }

            id = R.id.intermediaryType;
            Spinner intermediaryType = ViewBindings.findChildViewById(rootView, id);
            if (intermediaryType == null) {
                break missingId;
            }

            id = R.id.licenseCode;
            EditText licenseCode = ViewBindings.findChildViewById(rootView, id);
            if (licenseCode == null) {
                break missingId;
            }

            id = R.id.locationId;
            EditText locationId = ViewBindings.findChildViewById(rootView, id);
            if (locationId == null) {
                break missingId;
            }

            id = R.id.operatorCode;
            EditText operatorCode = ViewBindings.findChildViewById(rootView, id);
            if (operatorCode == null) {
                break missingId;
            }

            id = R.id.password_installer;
            EditText passwordInstaller = ViewBindings.findChildViewById(rootView, id);
            if (passwordInstaller == null) {
                break missingId;
            }

            id = R.id.pec;
            TextView pec = ViewBindings.findChildViewById(rootView, id);
            if (pec == null) {
                break missingId;
            }

            id = R.id.phone;
            TextView phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.province;
            TextView province = ViewBindings.findChildViewById(rootView, id);
            if (province == null) {
                break missingId;
            }

            id = R.id.registration_status;
            TextView registrationStatus = ViewBindings.findChildViewById(rootView, id);
            if (registrationStatus == null) {
                break missingId;
            }

            id = R.id.registryCode;
            TextView registryCode = ViewBindings.findChildViewById(rootView, id);
            if (registryCode == null) {
                break missingId;
            }

            id = R.id.sendOnCB;
            CheckBox sendOnCB = ViewBindings.findChildViewById(rootView, id);
            if (sendOnCB == null) {
                break missingId;
            }

            // Lookups stop at the first gap. When an earlier view is missing, later ones such as
            // this are never searched, and any absence among them goes unreported until the
            // earlier one is restored.
            id = R.id.show_cashier_configuration;
            CheckBox showCashierConfiguration = ViewBindings.findChildViewById(rootView, id);
            if (showCashierConfiguration == null) {
                break missingId;
            }

            id = R.id.siteUrl;
            TextView siteUrl = ViewBindings.findChildViewById(rootView, id);
            if (siteUrl == null) {
                break missingId;
            }

            id = R.id.taxCode;
            TextView taxCode = ViewBindings.findChildViewById(rootView, id);
            if (taxCode == null) {
                break missingId;
            }

            id = R.id.taxSystem;
            TextView taxSystem = ViewBindings.findChildViewById(rootView, id);
            if (taxSystem == null) {
                break missingId;
            }

            id = R.id.username_installer;
            EditText usernameInstaller = ViewBindings.findChildViewById(rootView, id);
            if (usernameInstaller == null) {
                break missingId;
            }

            id = R.id.vatNumber;
            TextView vatNumber = ViewBindings.findChildViewById(rootView, id);
            if (vatNumber == null) {
                break missingId;
            }

            id = R.id.vendor_layout;
            LinearLayout vendorLayout = ViewBindings.findChildViewById(rootView, id);
            if (vendorLayout == null) {
                break missingId;
            }

            id = R.id.zipCode;
            TextView zipCode = ViewBindings.findChildViewById(rootView, id);
            if (zipCode == null) {
                break missingId;
            }

            // Reached only after all thirty-two lookups succeed; the cast throws
            // ClassCastException if the root given to bind is not a LinearLayout.
            return new SysoptionsGybBinding((LinearLayout) rootView, address, anaRequestAuto, anaRequestOffCB,
                    anagraficaEsercente, businessArea, cashierLayout, city, country, description, dismissBtn,
                    doRegistrationBtn, email, getWebCodesBtn, intermediaryType, licenseCode, locationId, operatorCode,
                    passwordInstaller, pec, phone, province, registrationStatus, registryCode, sendOnCB,
                    showCashierConfiguration, siteUrl, taxCode, taxSystem, usernameInstaller, vatNumber, vendorLayout,
                    zipCode);
        }
        // id holds the failed lookup's id. For example, if zipCode is absent but every earlier
        // view is present, the message ends with the resource name of zipCode.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull contract on bind, so callers never
        // get a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
