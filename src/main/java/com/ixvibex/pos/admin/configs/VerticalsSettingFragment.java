/*
 * Builds and drives a settings screen for activating and deactivating vertical and module license
 * codes. onCreateView inflates the layout, builds an OAuth2 client from the endpoint fields and
 * calls initUI. initUI shows the active vertical, adds one row per active module to a
 * ConstraintLayout, and wires the activate and deactivate buttons. Activation checks the code
 * against VerticalsManager first. It then runs on a background thread: it logs in with the
 * password flow, checks for the customer role and calls addLicense. Deactivation calls
 * removeLicense and, when the vertical itself is removed, goes on to every active module. Each
 * outcome is posted back to the UI thread to dismiss the progress dialog, show a message and, on
 * success, rerun initUI.
 */
package com.ixvibex.pos.admin.configs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.ixvibex.pos.Main;
import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.varconfig.ConfigurationProperty;
import com.ixvibex.pos.verticals.LicenseType;
import com.ixvibex.pos.verticals.Vertical;
import com.ixvibex.pos.verticals.VerticalModule;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.oauth.OAuth2Client;
import com.lorlarix.oauth.OAuth2Options;
import com.lorlarix.oauth.enums.Roles;
import com.lorlarix.oauth.exceptions.AuthOptionsException;
import com.lorlarix.oauth.models.PasswordFlow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class VerticalsSettingFragment extends Fragment {

    private Context context;
    private View rootView;
    /**
     * Created in onCreateView; getToken stores its login state here, which isAuthenticated, getSub
     * and getRoles then read later on the same worker thread.
     */
    private OAuth2Client oAuth2Client;
    /**
     * Base address of the authorization server; it and the four endpoint paths below are passed to
     * OAuth2Options, and it is logged before each connection.
     */
    String authority= "https://auth.licensing.example";
    String tokenEndpoint = "connect/token";
    String authoritazionEndpoint = "connect/authorize";
    String userInfoEndpoint = "connect/userinfo";
    String logoutEndpoint = "connect/logout";
    /**
     * Space-separated scope list sent with every password-flow token request.
     */
    String scopes = "email profile api offline_access roles";
    /**
     * Read by initUI, by the activation success path and by onDestroy, so it must be set, here or
     * through setFromLogin, before onCreateView runs.
     */
    public boolean fromLogin = false;
    /**
     * Ids of the module rows and deactivate buttons that initUI generates; the next initUI call
     * removes these views before rebuilding, so a reload does not stack duplicate rows.
     */
    private ArrayList<Integer> viewIdToRemoveOnReload = new ArrayList<>();

    private final String LOG_TAG = VerticalsSettingFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_verticals, container, false);
        // The activity is cached once and reused for creating views, loading strings and building
        // dialogs, including from callbacks that run after a license call.
        context = getActivity();

        OAuth2Options auth0Options = new OAuth2Options(
                authority,
                tokenEndpoint,
                authoritazionEndpoint,
                userInfoEndpoint,
                logoutEndpoint
        );
        oAuth2Client = new OAuth2Client(auth0Options);

        // initUI needs both rootView and context set above, since it looks views up in the
        // inflated layout and creates new ones with context.
        initUI();

        return rootView;
    }

    private void initUI() {
        ConstraintLayout main_layout = rootView.findViewById(R.id.sysoptions_verticals_main);
        // The set starts as a copy of the layout's current constraints; constraints for generated
        // views are added to it and pushed back with applyTo.
        ConstraintSet set = new ConstraintSet();
        set.clone(main_layout);

        if(fromLogin) {
            rootView.findViewById(R.id.sysoptions_verticals_active_vertical_label).setVisibility(View.GONE);
            rootView.findViewById(R.id.sysoptions_verticals_active_vertical).setVisibility(View.GONE);
        }

        // Views generated by the previous pass are taken out of the layout before the list is
        // replaced below, which lets initUI be rerun after a license change.
        if (viewIdToRemoveOnReload.size() > 0) {
            for (Integer id : viewIdToRemoveOnReload) {
                main_layout.removeView(main_layout.findViewById(id));
            }
        }

        viewIdToRemoveOnReload = new ArrayList<>();
        // Holds the id that the next module row is attached below. It starts as the
        // active-vertical label and becomes each module's TextView in turn. With modules A and B,
        // A goes under the label, B goes under A, and the barrier ends up referencing B.
        int[] viewIdToAttach = new int[]{R.id.sysoptions_verticals_active_vertical_label};

        Vertical activeVertical = VerticalsManager.getInstance().getActiveVertical();
        TextView sysoptions_verticals_active_vertical = rootView.findViewById(R.id.sysoptions_verticals_active_vertical);
        if (activeVertical != null) {
            sysoptions_verticals_active_vertical.setText(activeVertical.getVerticalName());
        } else {
            // No active vertical shows the localized "none" text instead of a name.
            sysoptions_verticals_active_vertical.setText(context.getText(R.string.vertical_config_none));
        }

        ArrayList<VerticalModule> activeModules = VerticalsManager.getInstance().getActiveModules();
        // A null list and an empty list both take the else branch, which hides the modules label.
        if (activeModules != null && activeModules.size() > 0) {
            for(VerticalModule activeModule : activeModules) {

                TextView textView = new TextView(context);
                // Generated ids cannot clash with layout ids; each is recorded so the next reload
                // can remove the view.
                int viewId = ViewCompat.generateViewId();
                viewIdToRemoveOnReload.add(viewId);
                textView.setId(viewId);

                textView.setText(activeModule.getName());
                textView.setPadding(10, 10, 10, 10);
                // getDimension already returns pixels, so the PX unit keeps the size from being
                // scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text));

                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

                textView.setLayoutParams(params);

                main_layout.addView(textView);

                // Each module name sits 10 px after the active-vertical label, directly below the
                // previous row.
                set.connect(viewId, ConstraintSet.START, R.id.sysoptions_verticals_active_vertical_label, ConstraintSet.END, 10);
                set.connect(viewId, ConstraintSet.TOP, viewIdToAttach[0], ConstraintSet.BOTTOM, 0);
                set.constrainDefaultWidth(viewId, ConstraintSet.MATCH_CONSTRAINT_WRAP);
                set.constrainDefaultHeight(viewId, ConstraintSet.MATCH_CONSTRAINT_WRAP);

                // applyTo runs inside the loop after every added view, so each row's constraints
                // are in place before the next row is linked to it.
                set.applyTo(main_layout);

                // Modules whose database id is -1 get no deactivate button; any other id is passed
                // to deactivateCode as a module removal.
                if (activeModule.getDatabaseId() != -1) {
                    CustomButton customButton = new CustomButton(context);
                    customButton.setBackgroundResource(R.drawable.btn_blue_outlined_squared);
                    int vector_drawable_compat = R.drawable.taxes_white;
                    Drawable drawable = ContextCompat.getDrawable(context, vector_drawable_compat);
                    if (drawable != null) {
                        // The cast needs the resource to decode as a BitmapDrawable; the bitmap is
                        // scaled to 25 by 25 px before tinting.
                        Bitmap scaledIcon = ((BitmapDrawable) drawable).getBitmap();
                        Drawable newdrawable = new BitmapDrawable(getResources(),
                                Bitmap.createScaledBitmap(
                                        scaledIcon,
                                        25, 25,
                                        true));
                        // SRC_ATOP paints the blue color only over the icon's opaque pixels,
                        // keeping its shape.
                        newdrawable.mutate().setColorFilter(getResources().getColor(R.color.md_blue_500), PorterDuff.Mode.SRC_ATOP);

                        customButton.setCompoundDrawablesWithIntrinsicBounds(newdrawable, null, null, null);
                    }
                    customButton.setTextColor(getResources().getColor(R.color.md_blue_600));
                    customButton.setIncludeFontPadding(false);

                    // The height is fixed at 40 px, matching the constrainHeight call below.
                    ConstraintLayout.LayoutParams buttonParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, 40);
                    int viewButton = ViewCompat.generateViewId();
                    viewIdToRemoveOnReload.add(viewButton);
                    customButton.setId(viewButton);

                    buttonParams.setMargins(
                            0,
                            0,
                            0,
                            0
                    );
                    customButton.setLayoutParams(buttonParams);
                    customButton.setPadding(15, 2, 15, 2);
                    customButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text));
                    customButton.setText(R.string.deactivate);
                    // The lambda captures this iteration's activeModule, so each button removes
                    // only its own module's license.
                    customButton.setOnClickListener(view -> {
                        deactivateCode(activeModule.getDatabaseId(), false);
                    });

                    main_layout.addView(customButton);

                    // The button is pinned to the parent's end and shares its row's top anchor, so
                    // it sits on the same line as the module name at the right edge.
                    set.connect(viewButton, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
                    set.connect(viewButton, ConstraintSet.TOP, viewIdToAttach[0], ConstraintSet.BOTTOM, 0);
                    set.constrainDefaultWidth(viewButton, ConstraintSet.MATCH_CONSTRAINT_WRAP);
                    set.constrainHeight(viewButton, 40);
                    set.applyTo(main_layout);
                }

                // The anchor always moves to the TextView, not the button, so the next row goes
                // below this module's name.
                viewIdToAttach[0] = viewId;
            }
            rootView.findViewById(R.id.sysoptions_verticals_active_modules_label).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.sysoptions_verticals_active_modules_label).setVisibility(View.GONE);
        }

        ((Barrier) rootView.findViewById(R.id.barrier)).setReferencedIds(viewIdToAttach);

        // Fonts are applied from the top of the view hierarchy, after the generated rows have been
        // added.
        FontUtils.setCustomFont(rootView.getRootView());

        Button activateButton = rootView.findViewById(R.id.sysoptions_verticals_activate_btn);
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three fields are read at click time, so values typed after a reload are the
                // ones used.
                String licenseCode = ((EditText) rootView.findViewById(R.id.sysoptions_verticals_license_code)).getText().toString();
                String username = ((EditText) rootView.findViewById(R.id.sysoptions_verticals_license_username)).getText().toString();
                String password = ((EditText) rootView.findViewById(R.id.sysoptions_verticals_license_password)).getText().toString();
                activateCode(licenseCode, username, password);
            }
        });
        Button deactivateButton = rootView.findViewById(R.id.sysoptions_verticals_deactivate_btn);

        // The vertical can be deactivated only when one is active and the current user's id is 0.
        // Otherwise the button is hidden, so the listener below only runs with a non-null
        // activeVertical.
        if(activeVertical == null || PosMainPage.getInstance().user.getId() != 0)
            deactivateButton.setVisibility(View.GONE);

        deactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true makes deactivateCode also remove every active module once the
                // vertical's license is gone.
                deactivateCode(activeVertical.getDatabaseId(), true);
            }
        });
    }

    /**
     * Checks run in order and the first failure shows an error dialog and returns: credentials
     * present, code shape, device, blocked types, one vertical at a time, known code, duplicate
     * module, then a vertical needed for a module. Only then does online verification start.
     */
    private void activateCode(String code, String userName, String password) {

        Log.d(LOG_TAG, "Checking field Username");
        if (userName == null || userName.isEmpty()) {
            openErrorDialog(R.string.username_must_have_a_value);
            return;
        }

        Log.d(LOG_TAG, "Checking field Password");
        if (password == null || password.isEmpty()) {
            openErrorDialog(R.string.password_must_have_a_value);
            return;
        }

        // The code is split on underscores. Field 0 is compared with the ATS license type. Field
        // 2, with an underscore put back in front, is the type key looked up both as a vertical
        // and as a module. For example, "A_B_C" gives type "_C". Codes with fewer than three
        // fields go to the invalid-code branch at the end.
        String[] splittedCode = code.split("_");

        if (code.length() > 0 && splittedCode.length > 2) {
            String type = "_" + splittedCode[2];
            Vertical vertical = VerticalsManager.getInstance().getVertical(type);
            VerticalModule module = VerticalsManager.getInstance().getModule(type);

            // An ATS vertical license is refused when both the serial number and the part number
            // still equal their defaults.
            if (Utils.getSerialNumber().equals(Utils.DEFAULT_SERIAL_NUMBER) &&
                    Utils.getPartNumber().equals(Utils.DEFAULT_PART_NUMBER) &&
                    vertical != null && splittedCode[0].equals(LicenseType.LICENSE_TYPE_ATS)) {
                openErrorDialog(getString(R.string.vertical_license_error_license_not_supported));
                return;
            }

            // A type that is not a known vertical is refused if it is blocked. Otherwise it
            // becomes the demo vertical when it matches the demo vertical's type.
            if(vertical == null) {
                ArrayList<String> blockedVerticals = VerticalsManager.getInstance().getBlockedVerticals();
                if(blockedVerticals.contains(type)) {
                    openErrorDialog(getString(R.string.vertical_license_error_license_not_supported));
                    return;
                } else {
                    Vertical demoVertical = VerticalsManager.getInstance().getDemoVertical();
                    if(type.equals(demoVertical.getVerticalType())) {
                        vertical = demoVertical;
                    }
                }
            }

            // An unknown module type is refused only when it is in the blocked list; otherwise the
            // later checks decide.
            if(module == null) {
                ArrayList<String> blockedModules = VerticalsManager.getInstance().getBlockedModules();
                if(blockedModules.contains(type)) {
                    openErrorDialog(getString(R.string.vertical_license_error_license_not_supported));
                    return;
                }
            }

            Vertical activeVertical = VerticalsManager.getInstance().getActiveVertical();
            // Only one vertical can be active, so any vertical code is refused while one is
            // already active.
            if (activeVertical != null && vertical != null) {
                openErrorDialog(R.string.vertical_license_error_vertical_already_active);
                return;
            }

            ArrayList<VerticalModule> activeModules = VerticalsManager.getInstance().getActiveModules();
            // The code must match at least one vertical or module type to go on.
            if (vertical == null && module == null) {
                openErrorDialog(R.string.invalid_code);
                return;
            }
            if (activeModules != null) {
                for (VerticalModule m : activeModules) {
                    if (m.getType().equals(module.getType())) {
                        // An active module of the same type blocks the code unless that module
                        // allows multiple licenses.
                        if (!m.isMultipleLicense()) {
                            openErrorDialog(R.string.vertical_license_error_module_already_active);
                            return;
                        }
                    }
                }
            }
            // A module license needs an active vertical; a vertical code leaves module null and
            // skips this check.
            if (activeVertical == null && module != null) {
                openErrorDialog(getString(R.string.vertical_license_error_no_vertical_for_module));
                return;
            }

            // The indeterminate dialog is shown on the UI thread before the worker starts; every
            // exit of the worker dismisses it by posting to the UI thread.
            ProgressDialog progressDialog = ProgressDialog.show(context, context.getString(R.string.wait),"checking licenses...", true);
            // The connectivity check, login and license registration run off the main thread. Each
            // UI update is posted through getActivity().runOnUiThread and skipped when the
            // fragment no longer has an activity.
            Thread t = new Thread() {
                @Override
                public void run() {
                    if (!Utils.isInternetConnected()) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                progressDialog.dismiss();
                                openErrorDialog(R.string.device_no_internet);
                            });
                        }
                        return;
                    }

                    try {
                        Log.d(LOG_TAG, "Connecting to authorization server: " + authority);
                        // getToken blocks this thread; success is judged afterwards with
                        // isAuthenticated rather than from a return value.
                        oAuth2Client.getToken(new PasswordFlow(userName,password,scopes));
                        if (!oAuth2Client.isAuthenticated()) {
                            Log.d(LOG_TAG, "User is not authenticated");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    openErrorDialog(R.string.invalid_credentials);
                                });
                            }
                            return;
                        }
                    } catch (AuthOptionsException | IOException e) {
                        Log.e(LOG_TAG, e.getMessage(), e);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                progressDialog.dismiss();
                                openErrorDialog(R.string.invalid_credentials);
                            });
                        }
                        return;
                    }

                    // The token's subject is required. It is stored in the POS preferences under
                    // cognito_user_id before the role check, so it is saved even when the role
                    // check fails.
                    if (oAuth2Client.getSub() != null) {

                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,
                                "cognito_user_id",
                                oAuth2Client.getSub());

                        // Only accounts holding the Customers role may register a license.
                        if (isInRoleCustomers(oAuth2Client.getRoles())) {
                            VerticalsManager.getInstance().addLicense(code, errors -> {
                                // addLicense reports through this callback; a null or empty error
                                // list means success, and each error message goes on its own line
                                // in one dialog.
                                if (errors != null && errors.size() > 0) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            progressDialog.dismiss();
                                            StringBuilder errorMessageBuilder = new StringBuilder();
                                            for(String error : errors) {
                                                errorMessageBuilder
                                                        .append(error)
                                                        .append("\n");
                                            }
                                            openErrorDialog(errorMessageBuilder.toString());
                                        });
                                    }
                                } else {
                                    // Opened from login: the activity gets result code 12 and
                                    // finishes, without a restart request or a success message.
                                    if(fromLogin) {
                                        if(getActivity() != null) {
                                            final Intent intent = new Intent();
                                            ConfigurationProperty.getInstance();
                                            getActivity().setResult(12, intent);
                                            getActivity().finish();
                                        }
                                    } else {
                                        // Otherwise a restart is requested, a success message is
                                        // shown and initUI rebuilds the rows so the new license
                                        // appears.
                                        VerticalsManager.getInstance().requestRestart();

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                progressDialog.dismiss();
                                                openDialog("Licenza attivata con successo", false);
                                                initUI();
                                            });
                                        }
                                    }

                                }
                            });
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    openErrorDialog(R.string.user_is_not_customer);
                                });
                            }

                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                progressDialog.dismiss();
                                openErrorDialog(R.string.cant_retrieve_user_info);
                            });
                        }
                    }
                }
            };

            t.start();
        } else
            openErrorDialog(R.string.invalid_code);
    }

    /**
     * Linear scan comparing each role with Roles.Customers by equals; an empty array yields false.
     */
    private boolean isInRoleCustomers(String[] roles) {
        for (String role : roles) {
            if (role.equals(Roles.Customers)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With deactivateVertical false the id is a module's database id. With true it is the
     * vertical's id, and after it is removed every active module's license is removed too. All
     * calls happen on a worker thread with results posted to the UI thread.
     */
    private void deactivateCode(int licenseToDeactiveId, boolean deactivateVertical) {

        ProgressDialog progressDialog = ProgressDialog.show(context, context.getString(R.string.wait),"checking licenses...", true);
        Thread t = new Thread() {
            @Override
            public void run() {
                VerticalsManager.getInstance().removeLicense(licenseToDeactiveId, errors -> {
                    if (errors != null && errors.size() > 0) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                progressDialog.dismiss();
                                StringBuilder errorMessageBuilder = new StringBuilder();
                                for(String error : errors) {
                                    errorMessageBuilder
                                            .append(error)
                                            .append("\n");
                                }
                                openErrorDialog(errorMessageBuilder.toString());
                            });
                        }
                    } else {
                        if (deactivateVertical) {
                            ArrayList<VerticalModule> activeModules = VerticalsManager.getInstance().getActiveModules();
                            // Each module is cloned into a separate list, so the loop walks a
                            // snapshot that the later removeActiveModule calls do not alter.
                            ArrayList<VerticalModule> activeModulesCopy = new ArrayList<>(activeModules.size());

                            for(VerticalModule verticalModule : activeModules) {
                                activeModulesCopy.add((VerticalModule) verticalModule.clone());
                            }

                            if(activeModulesCopy.size() > 0) {
                                // Counts finished callbacks, with or without errors. The counter
                                // is atomic because lambdas need an effectively final holder and
                                // callbacks may run on other threads. With three modules, the
                                // first two successes only remove their module, and the third
                                // triggers the restart and success message. If the last callback
                                // to arrive carries errors, only its error dialog is shown.
                                final AtomicInteger i = new AtomicInteger();
                                for (VerticalModule activeModule : activeModulesCopy) {
                                    VerticalsManager.getInstance().removeLicense(activeModule.getDatabaseId(), resultErrorMessages -> {
                                        i.getAndIncrement();

                                        if (resultErrorMessages != null && resultErrorMessages.size() > 0) {
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> {
                                                    progressDialog.dismiss();
                                                    StringBuilder errorMessageBuilder = new StringBuilder();
                                                    for(String error : resultErrorMessages) {
                                                        errorMessageBuilder
                                                                .append(error)
                                                                .append("\n");
                                                    }
                                                    openErrorDialog(errorMessageBuilder.toString());
                                                });
                                            }
                                        } else {
                                            // The module is dropped from the active set by type
                                            // once its license removal reports no errors.
                                            VerticalsManager.getInstance().removeActiveModule(activeModule.getType());
                                            if (i.get() == activeModulesCopy.size()) {
                                                VerticalsManager.getInstance().requestRestart();
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(() -> {
                                                        progressDialog.dismiss();
                                                        openDialog("Licenza disattivata con successo", false);
                                                        initUI();
                                                    });
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // With no active modules, the vertical's removal alone completes
                                // the deactivation.
                                VerticalsManager.getInstance().requestRestart();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        progressDialog.dismiss();
                                        openDialog("Licenza disattivata con successo", false);
                                        initUI();
                                    });
                                }
                            }
                        } else {
                            // Module path: the module is removed from the active set using the
                            // same database id given to removeLicense, then a restart is
                            // requested.
                            VerticalsManager.getInstance().removeActiveModule(licenseToDeactiveId);
                            VerticalsManager.getInstance().requestRestart();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    openDialog("Licenza disattivata con successo", false);
                                    initUI();
                                });
                            }

                        }
                    }
                });
            }
        };

        t.start();
    }

    public void setFromLogin(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }

    /**
     * Resolves the string resource through the cached context and shows it as an error.
     */
    private void openErrorDialog(@StringRes int errorMessage) {
        openDialog(context.getString(errorMessage), true);
    }

    private void openErrorDialog(@NonNull String errorMessage) {
        openDialog(errorMessage, true);
    }

    /**
     * isError switches the title and icon from the warning variants to the error variants. The
     * dialog cannot be cancelled, and its OK button dismisses it.
     */
    private void openDialog(String message, boolean isError) {
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(getContext());
        customAlertDialog.setTitle(context.getString(R.string.warning));
        if (isError) {
            customAlertDialog.setTitle(context.getString(R.string.error));
        }
        customAlertDialog.setIcon(R.drawable.warning_white);
        if (isError) {
            customAlertDialog.setIcon(R.drawable.warning_red);
        }
        customAlertDialog.setMessage(message);
        customAlertDialog.setPositiveButton("OK", new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                customAlertDialog.dismiss();
            }
        });
        customAlertDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the screen was opened from login, destroying it also finishes the Main singleton
        // unless it is already finishing.
        if(fromLogin && Main.getInstance() != null && !Main.getInstance().isFinishing()) {
            Main.getInstance().finish();
        }
    }
}
