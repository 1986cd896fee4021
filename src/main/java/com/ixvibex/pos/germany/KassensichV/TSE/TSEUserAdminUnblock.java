/*
 * Unblocks the TSE admin user through a dialog: the reset button checks the PUK and PIN lengths,
 * calls user_unblock on the WORM store from TSEHardwareManager with the PUK and the new PIN, and
 * on success saves the PIN in preferences and closes. Authentication failures and
 * invalid-parameter errors are shown in alerts, and the cancel button just closes the dialog.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.secureflashcard.wormapi.WormAuthenticationFailedException;
import com.secureflashcard.wormapi.WormError;
import com.secureflashcard.wormapi.WormException;
import com.secureflashcard.wormapi.WormStore;
import com.secureflashcard.wormapi.WormUserId;

public class TSEUserAdminUnblock extends Dialog {

    /**
     * These are exact lengths: a PUK of 6 characters and a PIN of 5; any other length, including
     * empty, is rejected before the store is called.
     */
    final int PIN_LENGTH = 5;
    final int PUK_LENGTH = 6;
    private final EditText pukEdt, pinEdt;

    public TSEUserAdminUnblock(final Context context) {

        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.tse_user_admin_unblock_dialog);

        pukEdt = findViewById(R.id.tse_admin_puk);
        pinEdt = findViewById(R.id.tse_admin_pin);

        CustomButton cancelBtn;
        cancelBtn = (CustomButton) findViewById(R.id.tse_cancel);
        // Both buttons are looked up with null checks, so a layout lacking one of them leaves it
        // without a handler.
        if (cancelBtn != null)
            cancelBtn.setOnClickListener(view -> {
                dismiss();
            });

        CustomButton resetBtn;
        resetBtn = (CustomButton) findViewById(R.id.tse_reset);
        if (resetBtn != null)
            resetBtn.setOnClickListener(view -> {
                // The PUK is checked before the PIN, so when both are wrong only the PUK alert
                // appears.
                if (!validPUK()) {
                    Utils.genericAlert(context, context.getResources().getString(R.string.invalid_puk));
                    return;
                }

                if (!validPIN()) {
                    Utils.genericAlert(context, context.getResources().getString(R.string.invalid_pin));
                    return;
                }

                WormStore tseStore = TSEHardwareManager.getInstance().getWormStore();
                try {
                    // The call runs in the click handler on the UI thread and holds it until the
                    // store answers.
                    tseStore.user_unblock(WormUserId.WORM_USER_ADMIN,
                            Utils.getBytes(pukEdt.getText().toString()),
                            Utils.getBytes(pinEdt.getText().toString()));
                    // The PIN is saved Base64-encoded only after user_unblock returns without an
                    // exception, so a PIN the store rejected is not written here.
                    PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_TSE,
                            PosPreferences.PREF_TSE_ADMIN_pin, Base64.encodeToString(Utils.getBytes(pinEdt.getText().toString()), Base64.DEFAULT));

                    Toast.makeText(context, context.getString(R.string.reset_tse_pin_success_message), Toast.LENGTH_SHORT).show();

                    dismiss();
                } catch (WormAuthenticationFailedException e) {
                    Utils.genericAlert(context, context.getResources().getString(R.string.wrong_puk_exception)
                            + e.getMessage());
                } catch (WormException e) {
                    // An invalid-parameter error is reported as the new PIN needing to differ from
                    // the previous one.
                    if (e.error() == WormError.WORM_ERROR_TSE_INVALID_PARAMETER) {
                        Utils.genericAlert(context, context.getString(R.string.pin_must_difference_previous));
                    }
                }
            });
    }

    private boolean validPUK() {
        return pukEdt != null && !TextUtils.isEmpty(pukEdt.getText()) && pukEdt.getText().length() == PUK_LENGTH;
    }

    private boolean validPIN() {
        return pinEdt != null && !TextUtils.isEmpty(pinEdt.getText()) && pinEdt.getText().length() == PIN_LENGTH;
    }

}
