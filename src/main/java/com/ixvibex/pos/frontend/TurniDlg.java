/*
 * Runs the shift screen of a POS operator: opening and closing shifts, putting money into or
 * taking it out of a per-shift wallet, moving a wallet or open bills between operators, and
 * printing an X report when a shift closes. The constructor wires the buttons, and updateButtons
 * then fetches the logged-in operator's current shift and shows or hides each action by combining
 * an "everyone" permission flag with an "own shift only" flag. Each action opens its own child
 * Dialog whose spinners are filled from the local OperatorList or from a ServerAccountsAPIClient
 * call. Selections and amounts are written to shared fields (shiftOperator, shiftOperatorTransfer,
 * currentShift, the totale* values), and the confirm handlers read those fields later, so each
 * field holds whatever the last callback or listener wrote. Closing a shift can chain into
 * CompileXReport, then POSPrintUtilityTask, then handlePrintResponse, and finally logout.
 */
package com.ixvibex.pos.frontend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.documents.ChiusuraDataBuilder;
import com.ixvibex.pos.documents.ChiusuraDataPrintableDocumentBuilder;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.components.NumericInputDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.util.ArrayList;

/**
 * A Dialog that also implements PrintListener, so the print task it starts for the X report
 * reports back through handlePrintResponse and handlePrintErrorResponse on this same object.
 */
public class TurniDlg extends Dialog implements PrintListener {

    /**
     * The logged-in operator. Its permission flags gate every action, and its id is passed as the
     * author of most wallet operations, shift calls and log entries, even when another operator is
     * the one selected.
     */
    private final Operator operator;
    /**
     * Holds a reference to this dialog so that anonymous listeners in the child dialogs can
     * dismiss the parent after opening or closing a shift.
     */
    private final TurniDlg instance;

    /**
     * Builds the dialog for the given operator. The opening and closing flows only start when
     * their buttons are pressed.
     */
    public TurniDlg(Context context, final Operator operator) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

        // ctx and context are both set to the same Context; the methods below use the two names
        // interchangeably.
        ctx = context;
        this.context = context;
        this.operator = operator;
        instance = this;

        // The content view has to be set before any findViewById call below, because those lookups
        // search this layout.
        setContentView(R.layout.turni_dlg);
        
        //applica il font a tutte le view
        FontUtils.setCustomFont(findViewById(R.id.turni_dlg));
    
        // The wallet-management switch is read from preferences only once, here. A stored value of
        // 1 turns it on and any other value, including the default 0, turns it off. A change to
        // the preference while this dialog is open has no effect until a new dialog is created.
        gestioneBorsellino = (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_WALLET, 0)==1);
        
        // Button visibility is set inside the shift callback, not here, so until that callback
        // runs the buttons keep the visibility from the layout.
        updateButtons();

        findViewById(R.id.turni_dlg_close).setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    // cancel() rather than dismiss(), so a cancel listener set by the caller also
                    // runs before the dialog closes.
                    TurniDlg.this.cancel();
                }
            });
        findViewById(R.id.turni_apri_turno).setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    apriTurnoDialog();
                }
            });
        findViewById(R.id.turni_chiudi_turno).setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    chiudiTurnoDialog();
                }
            });
        // The three wallet buttons get click listeners only when wallet management is on;
        // updateButtons hides them in the other case.
        if (gestioneBorsellino) {
            findViewById(R.id.turni_deposita_denaro).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            apriDeposita();
                        }
                    });
            findViewById(R.id.turni_preleva_denaro).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            apriPreleva();
                        }
                    });
            findViewById(R.id.turni_trasferisci_denaro).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            apriTrasferisci(false);
                        }
                    });
        }
        // Moving bills does not depend on wallet management, so this listener is always attached
        // and only its visibility is governed by permissions.
        findViewById(R.id.turni_trasferisci_conti).setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    apriTrasferisciConti();
                }
            });
    }

    /**
     * Asks Shifts for the logged-in operator's open shift and sets the visibility of each action
     * from it. Each action follows one pattern: it is hidden when both its "everyone" and
     * "operator" flags are 0, or when only the "operator" flag is 1 and the shift state does not
     * fit. Example: with getDepositInPosOfEveryone() 0, getDepositInPosOperator() 1 and no open
     * shift, the deposit button is hidden. With getDepositInPosOfEveryone() 1 it is shown whatever
     * the shift state.
     */
    private void updateButtons() {
        Shifts.getCurrentShift(operator.getId(), new Shifts.ShiftCallbackInterface() {
            @Override
            public void onShiftReturn(Shifts.Shift result) {
                // This overwrites the shared currentShift with the logged-in operator's shift.
                // Confirm handlers call updateButtons, so after any confirm, currentShift again
                // refers to this operator rather than to the one picked in a child dialog.
                currentShift = result;
                // Opening is the inverse of the other actions: an own-only operator loses the open
                // button when a shift is already running, while deposit, withdraw, transfer and
                // close are lost when no shift is running.
                if ((operator.getOpenTurnEveryone() == 0 && operator.getOpenTurnOperator() == 0) ||	//user can't open turn
                    (operator.getOpenTurnEveryone() == 0 && operator.getOpenTurnOperator() == 1 && currentShift != null)) //user can't open another turn if he is alredy in chargee
                    findViewById(R.id.turni_apri_turno).setVisibility(View.GONE);
                else
                    findViewById(R.id.turni_apri_turno).setVisibility(View.VISIBLE);
                if ((operator.getCloseTurnEveryone() == 0 && operator.getCloseTurnOperator() == 0) ||	//user can't close turn
                    (operator.getCloseTurnEveryone() == 0 && operator.getCloseTurnOperator() == 1 && currentShift == null)) //user can't close turn if isn't in charge
                    findViewById(R.id.turni_chiudi_turno).setVisibility(View.GONE);
                else
                    findViewById(R.id.turni_chiudi_turno).setVisibility(View.VISIBLE);

                // Wallet buttons are evaluated only when wallet management is on; otherwise all
                // three are hidden further down.
                if (gestioneBorsellino) {
                    if ((operator.getDepositInPosOfEveryone() == 0 && operator.getDepositInPosOperator() == 0) ||	//user can't deposit wallet
                            (operator.getDepositInPosOfEveryone() == 0 && operator.getDepositInPosOperator() == 1
                                    && currentShift == null)) //user can't deposit wallet if user isn't in charge
                        findViewById(R.id.turni_deposita_denaro).setVisibility(View.GONE);
                    else
                        findViewById(R.id.turni_deposita_denaro).setVisibility(View.VISIBLE);

                    if ((operator.getWithdrawFromPosEveryone() == 0 && operator.getWithdrawFromPosOperator() == 0) ||	//user can't whitdraw from wallet
                            (operator.getWithdrawFromPosEveryone() == 0 && operator.getWithdrawFromPosOperator() == 1
                                    && currentShift == null)) //user can't whitdraw from wallet if user is not in charge
                        findViewById(R.id.turni_preleva_denaro).setVisibility(View.GONE);
                    else
                        findViewById(R.id.turni_preleva_denaro).setVisibility(View.VISIBLE);

                    if ((operator.getTransferWalletEveryone() == 0 && operator.getTransferWalletOperator() == 0) ||	//user can't tranfer wallet
                            (operator.getTransferWalletEveryone() == 0 && operator.getTransferWalletOperator() == 1
                                    && currentShift == null)) //user can't transfer wallet if user is not in charge
                        findViewById(R.id.turni_trasferisci_denaro).setVisibility(View.GONE);
                    else
                        findViewById(R.id.turni_trasferisci_denaro).setVisibility(View.VISIBLE);

                } else {
                    // With wallet management off, the three wallet buttons are hidden whatever the
                    // operator's permissions.
                    findViewById(R.id.turni_deposita_denaro).setVisibility(View.GONE);
                    findViewById(R.id.turni_preleva_denaro).setVisibility(View.GONE);
                    findViewById(R.id.turni_trasferisci_denaro).setVisibility(View.GONE);
                }
                // Bill transfer uses the same pattern, with the transfer-bills flags and the
                // current shift.
                if ((operator.getTransferBillsEveryone() == 0 && operator.getTransferBillsOperator() == 0) ||	//user can't tranfer tab
                        (operator.getTransferBillsEveryone() == 0 && operator.getTransferBillsOperator() == 1
                                && currentShift == null)) //user can't transfer tab if user is not in charge
                    findViewById(R.id.turni_trasferisci_conti).setVisibility(View.GONE);
                else
                    findViewById(R.id.turni_trasferisci_conti).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Deposit flow. With the "everyone" flag, the target operator is picked from the operators
     * that the server reports as having an open shift. With only the "operator" flag, the
     * logged-in operator is the target. The amount comes from a NumericInputDialog, and the
     * confirm button records a wallet operation of type 1 against the target's shift, then writes
     * a log entry.
     */
    private void apriDeposita() {
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.turni_dlg_deposita);
        // The amount is reset on every opening, so a confirm without a new entry is rejected by
        // the totaleDepositato > 0 check instead of reusing an earlier deposit.
        totaleDepositato = 0.0;
        FontUtils.setCustomFont(dialog.getWindow().getDecorView().getRootView());

        // The "everyone" flag is checked first, so when both flags are 1 the spinner mode wins.
        if (operator.getDepositInPosOfEveryone() == 1) {
            //scelta operatore
            dialog.findViewById(R.id.turni_dlg_deposita_operatore_singolo).setVisibility(View.GONE);
            opList = new ArrayList<>();
            shifts = new ArrayList<>();
            final ArrayList<String> opNameList = new ArrayList<>();
            // Index 0 holds a -1 placeholder paired with the "select" label, which keeps opList
            // and opNameList aligned so one spinner position indexes both lists.
            opList.add(-1);
            opNameList.add(ctx.getString(R.string.select));
            ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
            // In this mode the dialog is shown only from the success callback; on a server error
            // the callback does nothing and no dialog appears.
            apiClient.getCurrentShifts(new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                    // Replaces the shared shifts list with the server's list; the spinner listener
                    // below searches it to find the chosen operator's shift.
                    shifts = (ArrayList<Shifts.Shift>) result.getResponseData();
                    for(Shifts.Shift shift: shifts) {
                        opList.add(shift.shiftOperator);
                        opNameList.add(shift.operatorName);
                    }

                    // A size of 1 means only the placeholder is present, so no operator has an
                    // open shift and the dialog is closed without being shown.
                    if (opList.size() == 1)
                    {
                        dialog.dismiss();
                        return;
                    }
                    final Spinner elencoOperatori = (Spinner) dialog.findViewById(R.id.turni_dlg_deposita_operatore);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                        android.R.layout.simple_spinner_item, opNameList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    elencoOperatori.setAdapter(adapter);
                    elencoOperatori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing the placeholder returns early, so shiftOperator and
                            // currentShift keep their previous values, which the reset below
                            // leaves as null.
                            if (position == 0) return;
                            // The operator object is looked up by id through OperatorService. The
                            // loop then matches the server shifts by operator id; if two shifts
                            // match, the later one in the list is kept.
                            shiftOperator = OperatorService.INSTANCE.GetOperator(opList.get(position));
                            //trova il turno
                            for(Shifts.Shift shift: shifts) {
                                if (shift.shiftOperator == shiftOperator.getId())
                                    currentShift = shift;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // Selecting position 0 and then clearing both fields means confirm stays
                    // blocked until a real operator is chosen. The listener's early return for
                    // position 0 keeps that null state when the spinner reports the initial
                    // selection.
                    elencoOperatori.setSelection(0);
                    // Also discards the shift that updateButtons may have stored for the logged-in
                    // operator, so a deposit cannot be recorded against it by mistake.
                    shiftOperator = null;
                    currentShift = null;
                    dialog.show();
                }
            }, new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse error) {

                }
            });

        }
        else if (operator.getDepositInPosOperator() == 1) {
            //operatore singolo

            final TextView operatoreSingoloView = (TextView) dialog.findViewById(R.id.turni_dlg_deposita_operatore_singolo);
            // In own-only mode the operator's name is shown as plain text and the spinner is
            // hidden.
            operatoreSingoloView.setText(operator.getName());
            dialog.findViewById(R.id.turni_dlg_deposita_operatore).setVisibility(View.GONE);

            shiftOperator = operator;
            // currentShift is filled in by this callback. The confirm handler reads whatever
            // currentShift holds at the moment of the click and uses -1 when it is null.
            Shifts.getCurrentShift(shiftOperator.getId(), new Shifts.ShiftCallbackInterface() {
                @Override
                public void onShiftReturn(Shifts.Shift result) {
                    currentShift = result;
                }
            });
            // Unlike the spinner mode, this dialog is shown right away, without waiting for the
            // shift lookup.
            dialog.show();
        }
        // Displays the amount last accepted from the numeric keypad.
        final TextView valoreDepositatoView = (TextView) dialog.findViewById(R.id.valore_depositato);

        dialog.findViewById(R.id.modifica).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Keypad mode 1 returns an integer in minor units, which is scaled by
                // 10^numero_decimali; other modes return a float directly. Example: an input of
                // 1250 with 2 decimals becomes 12.50.
                NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, Configs.modo_tastierini_numerici, true);
                numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // Nothing changes when the keypad is dismissed without a valid entry.
                        if (numericInputDialog.isValid()) {
                            float newValue;
                            if (Configs.modo_tastierini_numerici == 1)
                                newValue =(float)(numericInputDialog.getIntValue() / (Math.pow(10, Configs.numero_decimali)));
                            else
                                newValue = numericInputDialog.getFloatValue();
                            // Zero and negative amounts are rejected with a toast, and the
                            // previously accepted amount stays in place.
                            if (newValue <= 0) {
                                Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                            } else {
                                // The float is widened into the double field that the confirm
                                // handler and the log text read.
                                totaleDepositato = newValue;
                                valoreDepositatoView.setText(Utils.formatPrice(newValue));
                            }
                        }
                    }
                });
                numericInputDialog.show();

            }
        });
        dialog.findViewById(R.id.conferma_deposito).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirming without a selected operator or a positive amount does nothing.
                if (shiftOperator != null && totaleDepositato > 0) {
                    // -1 is passed when no shift was found, so the operation is still recorded,
                    // but without a shift.
                    int turnoId;
                    if (currentShift != null)
                        turnoId = currentShift.id;
                    else
                        turnoId = -1;
                    // In this file the first argument is 1 for deposits, 0 for withdrawals and 2
                    // for transfers. The shift id is what ties the money to the selected operator;
                    // the logged-in operator's id goes in as the author.
                    Shifts.addWalletOperation(1, totaleDepositato, System.currentTimeMillis(), turnoId, operator.getId(),
                        new Shifts.IntegerCallbackInterface() {
                            @Override
                            public void onIntReturn(int result) {
                                // The log entry is written only once the operation callback
                                // returns; it names the target operator and the formatted amount.
                                LogEntry log = LogEntry.createEntry();
                                log.event = LogEntry.LogEvent.EVENT_WALLET;
                                log.operatorId = operator.getId();
                                log.description = ctx.getString(R.string.deposito) + " " +
                                                  ctx.getString(R.string.operator) + " " + shiftOperator.getName() + " " +
                                                  ctx.getString(R.string.value) + " " + Utils.formatPrice(totaleDepositato);
                                new POSLog(log, 1);
                            }
                    });

                    // updateButtons and dismiss run right after the request is issued, without
                    // waiting for its callback. updateButtons also resets currentShift to the
                    // logged-in operator's shift.
                    updateButtons();
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.turni_dlg_deposita_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Whenever the deposit dialog closes, the soft keyboard is hidden using the amount view's
        // window token. This also covers the case where the dialog is dismissed because the server
        // returned no shifts.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dlg) {
                InputMethodManager imm =
                    (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(dialog.findViewById(R.id.valore_depositato).getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Withdrawal flow. It has the same two selection modes as the deposit flow but records type 0.
     * The amount is kept in a local one-element array, and the flow returns early when the
     * operator has neither withdrawal permission. The amount is also copied into totalePrelevato
     * once the operation is recorded.
     */
    private void apriPreleva() {
        // A one-element array lets the keypad and confirm listeners write a value that belongs
        // only to this dialog, because anonymous classes can only capture effectively final
        // locals.
        final double[] valorePrelevato = {0.0};
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.turni_dlg_preleva);
        FontUtils.setCustomFont(dialog.getWindow().getDecorView().getRootView());

        if (operator.getWithdrawFromPosEveryone() == 1) {
            // In spinner mode the single-operator label is hidden; this flow then mirrors the
            // deposit flow, including the placeholder at index 0.
            dialog.findViewById(R.id.turni_dlg_preleva_operatore_singolo).setVisibility(View.GONE);
            opList = new ArrayList<>();
            shifts = new ArrayList<>();
            final ArrayList<String> opNameList = new ArrayList<>();
            opList.add(-1);
            opNameList.add(ctx.getString(R.string.select));
            ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
            apiClient.getCurrentShifts(new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                    // The shared shifts list is replaced by the server's open shifts, and the
                    // spinner listener below searches it.
                    shifts = (ArrayList<Shifts.Shift>) result.getResponseData();
                    for (Shifts.Shift shift : shifts) {
                        opList.add(shift.shiftOperator);
                        opNameList.add(shift.operatorName);
                    }

                    // Only the placeholder is left, which means no open shifts, so the dialog is
                    // closed without being shown.
                    if (opList.size() == 1)
                    {
                        dialog.dismiss();
                        return;
                    }

                    final Spinner elencoOperatori = (Spinner) dialog.findViewById(R.id.turni_dlg_preleva_operatore);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                        android.R.layout.simple_spinner_item, opNameList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    elencoOperatori.setAdapter(adapter);
                    elencoOperatori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The placeholder is skipped; the chosen operator and the shift that
                            // matches its id become the target.
                            if (position == 0) return;
                            shiftOperator = OperatorService.INSTANCE.GetOperator(opList.get(position));
                            //trova il turno
                            for (Shifts.Shift shift : shifts) {
                                if (shift.shiftOperator == shiftOperator.getId())
                                    currentShift = shift;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // Starts on the placeholder with both fields cleared, so confirm requires an
                    // explicit choice.
                    elencoOperatori.setSelection(0);
                    shiftOperator = null;
                    currentShift = null;
                    dialog.show();
                }
            }, new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse error) {

                }
            });
        }
        else if (operator.getWithdrawFromPosOperator() == 1) {
            //operatore singolo
            shiftOperator = operator;
            //ottieni il turno corrente
            Shifts.getCurrentShift(shiftOperator.getId(), new Shifts.ShiftCallbackInterface() {
                @Override
                public void onShiftReturn(Shifts.Shift result) {
                    currentShift = result;
                }
            });
            //imposta il nome dell'operatore
            final TextView operatoreSingoloView = (TextView) dialog.findViewById(R.id.turni_dlg_preleva_operatore_singolo);
            operatoreSingoloView.setText(operator.getName());
            dialog.findViewById(R.id.turni_dlg_preleva_operatore).setVisibility(View.GONE);
            // Own-only mode shows the dialog at once; currentShift arrives through the callback
            // above.
            dialog.show();
        } else {
            //non può fare l'operazione, chiudi dialog
            dialog.dismiss();
            // Without either permission the method returns before any listener is attached to the
            // dialog, which is never shown.
            return;
        }

        // Displays the withdrawal amount accepted from the keypad.
        final TextView valorePrelevatoView = (TextView) dialog.findViewById(R.id.valore_prelevato);

        dialog.findViewById(R.id.modifica).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, Configs.modo_tastierini_numerici, true);
                numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // Uses the same conversion as the deposit keypad: in mode 1, 500 with 2
                        // decimals becomes 5.00.
                        if (numericInputDialog.isValid()) {
                            float newValue;
                            if (Configs.modo_tastierini_numerici == 1)
                                newValue =(float)(numericInputDialog.getIntValue() / Math.pow(10, Configs.numero_decimali));
                            else
                                newValue = numericInputDialog.getFloatValue();
                            // Non-positive amounts are refused and the earlier value in
                            // valorePrelevato[0] is kept.
                            if (newValue <= 0) {
                                Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                            } else {
                                valorePrelevato[0] = newValue;
                                valorePrelevatoView.setText(Utils.formatPrice(newValue));
                            }
                        }
                    }
                });
                numericInputDialog.show();

            }
        });
        dialog.findViewById(R.id.conferma_prelievo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirm needs both a target operator and a positive amount; otherwise the click
                // does nothing and the dialog stays open.
                if (shiftOperator != null && valorePrelevato[0] > 0) {
                    int turnoId;
                    if (currentShift != null)
                        turnoId = currentShift.id;
                    else
                        turnoId = -1;
                    // Type 0 marks a withdrawal. The shift is the selected operator's, or -1 when
                    // none was found.
                    Shifts.addWalletOperation(0, valorePrelevato[0], System.currentTimeMillis(), turnoId, operator.getId(),
                        new Shifts.IntegerCallbackInterface() {
                        @Override
                        public void onIntReturn(int result) {
                            LogEntry log = LogEntry.createEntry();
                            log.event = LogEntry.LogEvent.EVENT_WALLET;
                            log.operatorId = operator.getId();
                            log.description = ctx.getString(R.string.prelievo) + " " +
                                              ctx.getString(R.string.operator) + " " + shiftOperator.getName() + " " +
                                              ctx.getString(R.string.value) + " " + Utils.formatPrice(valorePrelevato[0]);
                            new POSLog(log, 1);
                            // The shared withdrawal total is updated only once the operation has
                            // been recorded, in the callback.
                            totalePrelevato = valorePrelevato[0];
                        }
                    });

                    // Same as the deposit: buttons are refreshed and the dialog closes without
                    // waiting for the server.
                    updateButtons();
                    dialog.dismiss();
                }
            }
        });
        // The close button just dismisses; no wallet operation is made.
        dialog.findViewById(R.id.turni_dlg_preleva_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Moves an origin operator's wallet balance to a destination operator, and can also move all
     * of the origin's bills. The destination comes from a spinner ("everyone" flag) or is the
     * logged-in operator ("operator" flag); the origin is always picked from operators with an
     * open shift. With inApriTurno true, the flow runs inside the open-shift dialog: destinations
     * come from the local operator list, and a successful transfer updates that dialog's totals
     * and its list of pending operations.
     */
    private void apriTrasferisci(final boolean inApriTurno) {
        // -1 means no origin shift has been picked; the confirm guard refuses the transfer in that
        // state.
        final int[] originShiftId = {-1};
        // The destination and the balance are cleared first, so values from an earlier transfer
        // cannot be confirmed again.
        shiftOperatorTransfer = null;
        valoreBorsellino = 0.0;
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.turni_dlg_trasferisci);
        FontUtils.setCustomFont(dialog.getWindow().getDecorView().getRootView());
        // The names are kept in arrays so listeners can write them. The confirm handler compares
        // the two names to refuse a transfer to the same operator.
        final String[] nomeOperatoreOrigine = {""};
        final String[] nomeOperatoreDestinazione = {""};

        if (operator.getTransferWalletEveryone() == 1) {
            dialog.findViewById(R.id.turni_dlg_trasferisci_operatore_destinazione_singolo).setVisibility(View.GONE);
            opList = new ArrayList<>();
            shifts = new ArrayList<>();
            final ArrayList<String> opNameList = new ArrayList<>();
            opList.add(-1);
            opNameList.add(ctx.getString(R.string.select));
            // When opening a shift, the destination may not have a shift yet, so candidates come
            // from the local operator list rather than from the server's open shifts.
            if (inApriTurno) {
                final OperatorList listaOperatori = new OperatorList();
                listaOperatori.populate();
                for (Operator op : listaOperatori.oplist) {
                    // Only operators allowed to use shifts are offered as destinations.
                    if (op.getCanUseShifts()) {
                        opList.add(op.getId());
                        opNameList.add(op.getName());
                    }
                }
                final Spinner elencoOperatori = (Spinner) dialog.findViewById(R.id.turni_dlg_trasferisci_operatore_destinazione);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                    android.R.layout.simple_spinner_item, opNameList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                elencoOperatori.setAdapter(adapter);
                elencoOperatori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) return;
                        // The destination is resolved from the same local list. Its shift is then
                        // fetched asynchronously and may be null for an operator who is about to
                        // open one.
                        shiftOperatorTransfer = listaOperatori.findById(opList.get(position));
                        nomeOperatoreDestinazione[0] = shiftOperatorTransfer.getName();

                        // currentShift here refers to the destination's shift; the confirm handler
                        // credits that shift, or -1 when it is null.
                        Shifts.getCurrentShift(opList.get(position), new Shifts.ShiftCallbackInterface() {
                            @Override
                            public void onShiftReturn(Shifts.Shift result) {
                                currentShift = result;
                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Starts on the placeholder with no destination and no shift, so a destination
                // must be chosen explicitly.
                elencoOperatori.setSelection(0);
                shiftOperatorTransfer = null;
                currentShift = null;
                dialog.show();
            } else {
                // Outside the open-shift flow, destinations are limited to operators that the
                // server reports as having an open shift.
                ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
                apiClient.getCurrentShifts(new AccountsAPIClient.OnSuccessListener() {
                    @Override
                    public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                        shifts = (ArrayList<Shifts.Shift>) result.getResponseData();
                        for (Shifts.Shift shift : shifts) {
                            opList.add(shift.shiftOperator);
                            opNameList.add(shift.operatorName);
                        }

                        // With no open shifts at all there is no valid destination, so the dialog
                        // is closed.
                        if (opList.size() == 1) {
                            dialog.dismiss();
                            return;
                        }

                        final Spinner elencoOperatori = (Spinner) dialog.findViewById(R.id.turni_dlg_trasferisci_operatore_destinazione);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                            android.R.layout.simple_spinner_item, opNameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        elencoOperatori.setAdapter(adapter);
                        elencoOperatori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) return;
                                // Here the destination is resolved through OperatorService, and
                                // its shift comes from the server list by matching the operator
                                // id.
                                shiftOperatorTransfer = OperatorService.INSTANCE.GetOperator(opList.get(position));
                                nomeOperatoreDestinazione[0] = shiftOperatorTransfer.getName();
                                //trova il turno
                                for (Shifts.Shift shift : shifts) {
                                    if (shift.shiftOperator == opList.get(position))
                                        currentShift = shift;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // Resets the selection state after the adapter is attached, as in the
                        // other spinners.
                        elencoOperatori.setSelection(0);
                        shiftOperatorTransfer = null;
                        currentShift = null;
                        dialog.show();
                    }
                }, new AccountsAPIClient.OnErrorListener() {
                    @Override
                    public void onError(AccountsAPIClient.HTTPResponse error) {

                    }
                });
            }
        }
        else if (operator.getTransferWalletOperator() == 1) {
            //seleziona l'operatore corrente come destinazione
            shiftOperatorTransfer = operator;
            // In own-only mode the logged-in operator is the destination, and its open shift is
            // fetched asynchronously into currentShift.
            Shifts.getCurrentShift(shiftOperatorTransfer.getId(), new Shifts.ShiftCallbackInterface() {
                @Override
                public void onShiftReturn(Shifts.Shift result) {
                    currentShift = result;
                }
            });

            nomeOperatoreDestinazione[0] = operator.getName();


            // The destination spinner is hidden and replaced by a fixed label with the operator's
            // name.
            dialog.findViewById(R.id.turni_dlg_trasferisci_operatore_destinazione).setVisibility(View.GONE);
            final TextView operatoreSingoloView = (TextView) dialog.findViewById(R.id.turni_dlg_trasferisci_operatore_destinazione_singolo);
            operatoreSingoloView.setText(operator.getName());
            dialog.show();
        }

        //trasferimento tra borsellini di operatori diversi
        final ArrayList<Integer> originOpList = new ArrayList<>();
        final ArrayList<String> originOpNameList = new ArrayList<>();
        // Origin spinner; it is filled below from the server whichever destination branch ran.
        final Spinner elencoOperatoriOrigine = (Spinner) dialog.findViewById(R.id.turni_dlg_trasferisci_operatore_origine);

        // Placeholder at index 0, paired with the "select" label, so positions index both origin
        // lists.
        originOpList.add(-1);
        originOpNameList.add(ctx.getString(R.string.select));

        // This request does not show the dialog itself. Showing is left to the destination branch,
        // while this callback may dismiss the dialog when no shifts exist.
        ServerAccountsAPIClient apiClient0 = new ServerAccountsAPIClient(ctx);
        apiClient0.getCurrentShifts(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                // This local list shadows the shifts field. The origin listener declared inside
                // this callback therefore searches this response, not the list the destination
                // spinner used.
                ArrayList<Shifts.Shift> shifts = (ArrayList<Shifts.Shift>) result.getResponseData();
                for(Shifts.Shift shift: shifts) {
                    originOpList.add(shift.shiftOperator);
                    originOpNameList.add(shift.operatorName);
                }

                // No operator has an open shift, so no origin can be picked and the whole transfer
                // dialog is closed, even if it is already showing.
                if (originOpList.size() == 1)
                {
                    dialog.dismiss();
                    return;
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                    android.R.layout.simple_spinner_item, originOpNameList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                elencoOperatoriOrigine.setAdapter(adapter);
                elencoOperatoriOrigine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) return;
                        // originOpList holds Integer, so null is only possible if the server returns a
                        // shift without an operator. The else branch then zeroes the shown wallet
                        // and clears the origin shift.
                        if (originOpList.get(position) != null) {
                            // The balance is cleared before the new request, so a confirm made
                            // before the response arrives transfers nothing for this origin.
                            valoreBorsellino = 0.0;
                            ServerAccountsAPIClient apiClient1 = new ServerAccountsAPIClient(ctx);
                            // Fetches the origin operator's last wallet balance; the operator id
                            // is passed as the last argument.
                            apiClient1.getGetLastWallet(new AccountsAPIClient.OnSuccessListener() {
                                @Override
                                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                                    // Drops a response that arrives after the user has moved to
                                    // another origin. Example: pick position 1, then position 2;
                                    // if position 1's balance arrives late, 2 != 1, so it does not
                                    // overwrite valoreBorsellino.
                                    if (elencoOperatoriOrigine.getSelectedItemPosition() != position) return;
                                    // The whole balance becomes the transfer amount; there is no
                                    // partial amount in this flow.
                                    valoreBorsellino = (double) result.getResponseData();
                                    final TextView borsellinoView = (TextView) dialog.findViewById(R.id.borsellino);
                                    borsellinoView.setText(Utils.formatPrice(valoreBorsellino));
                                }
                            }, new AccountsAPIClient.OnErrorListener() {
                                @Override
                                public void onError(AccountsAPIClient.HTTPResponse error) {

                                }
                            }, originOpList.get(position));

                            // The origin name comes from the local OperatorService and is used
                            // both for the same-operator check and in the log text.
                            nomeOperatoreOrigine[0] = OperatorService.INSTANCE.GetOperator(originOpList.get(position)).getName();
                            //trova il turno
                            for (Shifts.Shift shift : shifts) {
                                // The origin's shift id is what the debit is recorded against; if
                                // several shifts match, the last one wins.
                                if (shift.shiftOperator == originOpList.get(position))
                                    originShiftId[0] = shift.id;
                            }

                        } else {
                            valoreBorsellino = 0.0;
                            final TextView borsellinoView = (TextView) dialog.findViewById(R.id.borsellino);
                            borsellinoView.setText(Utils.formatPrice(valoreBorsellino));
                            originShiftId[0] = -1;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Starts on the placeholder and resets the origin name and shift, so confirm stays
                // blocked until an origin is chosen.
                elencoOperatoriOrigine.setSelection(0);

                nomeOperatoreOrigine[0] = "";
                originShiftId[0] = -1;
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse error) {

            }
        });


        dialog.findViewById(R.id.conferma_trasferimento).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Three guards: a destination must exist, an origin shift must be chosen, and the
                // two operators must have different names. The comparison is by display name, so
                // two operators with the same name are treated as one.
                if (shiftOperatorTransfer == null ||
                    originShiftId[0] == -1 ||
                    nomeOperatoreDestinazione[0].equals(nomeOperatoreOrigine[0])){
                    return;
                }

                // With a zero balance no money moves, but the bill-transfer checkbox below is
                // still honoured.
                if (valoreBorsellino != 0.0) {
                    int turnoDestinazioneId;
                    if (currentShift != null)
                        turnoDestinazioneId = currentShift.id;
                    else
                        turnoDestinazioneId = -1;
                    // Credits the destination with a type-2 operation. Its shift is the
                    // destination's, or -1 when the destination has no shift yet, as when it is
                    // being opened.
                    Shifts.addWalletOperation(2, valoreBorsellino, System.currentTimeMillis(), turnoDestinazioneId, operator.getId(),
                        new Shifts.IntegerCallbackInterface() {
                            @Override
                            public void onIntReturn(int result) {
                                LogEntry log = LogEntry.createEntry();
                                log.event = LogEntry.LogEvent.EVENT_WALLET;
                                log.operatorId = operator.getId();

                                // The description joins the labels, the origin name, the
                                // destination name and the amount. There is no space between the
                                // destination name and the value label.
                                log.description = ctx.getString(R.string.transfer) + " " +
                                                  ctx.getString(R.string.operator_origine) + " " + nomeOperatoreOrigine[0] + " " +
                                                  ctx.getString(R.string.operator_destinazione) + " " + nomeOperatoreDestinazione[0] +
                                                  ctx.getString(R.string.value) + " " + Utils.formatPrice(valoreBorsellino);

                                new POSLog(log, 1);

                                // In the open-shift flow, the transferred label shows this
                                // transfer's amount while the field accumulates all transfers. The
                                // estimate is recomputed, and the operation id is queued so it can
                                // be sent with openShift or deleted if the opening is abandoned.
                                if (inApriTurno) {
                                    //aggiorna totale trasferito e stimato (il prelevato non viene modificato)
                                    totaleTrasferitoView.setText(Utils.formatPrice(valoreBorsellino));
                                    totaleTrasferito += valoreBorsellino;
                                    aggiornaTotaleStimato();

                                    operationsToUpdate.add(result);
                                }

                            }
                        });

                    //Elimina il denaro dal borsellino di origine
                    Shifts.addWalletOperation(2, -valoreBorsellino, System.currentTimeMillis(), originShiftId[0], operator.getId(),
                    new Shifts.IntegerCallbackInterface() {
                        @Override
                        public void onIntReturn(int result) {
                            //Nothing to do
                        }
                    });
                }
                // The selected spinner position indexes originOpList directly. Position 0 is the -1
                // placeholder, but the guard above already requires an origin to be selected.
                if (((CheckBox)dialog.findViewById(R.id.trasferisci_conti_chk)).isChecked()) {
                    // The selected spinner position is used to index originOpList directly.
                    int pos = ((Spinner) dialog.findViewById(R.id.turni_dlg_trasferisci_operatore_origine)).getSelectedItemPosition();
                    ServerAccountsAPIClient apiClient0 = new ServerAccountsAPIClient(ctx);
                    // Moves every bill of the origin operator to the destination in one request,
                    // unlike apriTrasferisciConti, which moves bills one by one.
                    apiClient0.transferBills(originOpList.get(pos), shiftOperatorTransfer.getId());

                    // The bill move gets its own log entry, separate from the wallet transfer
                    // logged in the callback above.
                    LogEntry log = LogEntry.createEntry();
                    log.event = LogEntry.LogEvent.EVENT_WALLET;
                    log.operatorId = operator.getId();

                    log.description = ctx.getString(R.string.transfer_tables) + " " +
                                      ctx.getString(R.string.operator_origine) + " " + nomeOperatoreOrigine[0] + " " +
                                      ctx.getString(R.string.operator_destinazione) + " " + nomeOperatoreDestinazione[0];

                    new POSLog(log, 1);

                }
                // Buttons are refreshed and the dialog closes right after the requests are issued,
                // without waiting for their results.
                updateButtons();

                dialog.dismiss();
            }
        });
        // Closing without confirming leaves the wallets untouched.
        dialog.findViewById(R.id.turni_dlg_trasferisci_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Moves chosen open bills of one operator to another. The destination comes from a spinner of
     * local operators ("everyone" flag) or is the logged-in operator ("operator" flag). Picking an
     * origin loads its open tables into a checkbox list, and confirm sends one transfer request
     * per checked bill, then writes a single log entry.
     */
    private void apriTrasferisciConti() {
        final String[] nomeOperatoreDestinazione = {""};
        final String[] nomeOperatoreOrigine = {""};
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.turni_dlg_trasferisci_conti);
        FontUtils.setCustomFont(dialog.getWindow().getDecorView().getRootView());


        // Destination candidates are local operators that can use shifts, with the logged-in
        // operator object filtered out by the op != operator check.
        if (operator.getTransferBillsEveryone() == 1) {
            dialog.findViewById(R.id.turni_dlg_trasferisci_conti_operatore_destinazione_singolo).setVisibility(View.GONE);
            // This assigns the shared Integer field; the destination listener below reads the
            // field, because the local opList declared further down is not yet in scope there.
            opList = new ArrayList<>();
            final ArrayList<String> opNameList = new ArrayList<>();
            opList.add(-1);
            opNameList.add(ctx.getString(R.string.select));
            final Spinner elencoOperatori = (Spinner) dialog.findViewById(R.id.turni_dlg_trasferisci_conti_operatore_destinazione);
            final OperatorList listaOperatori = new OperatorList();
            listaOperatori.populate();
            for(Operator op: listaOperatori.oplist) {
                if (op != operator && op.getCanUseShifts()) {
                    opList.add(op.getId());
                    opNameList.add(op.getName());
                }
            }
            // Without any candidate the method returns before the dialog is ever shown.
            if (opList.size() == 1)
            {
                return;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, opNameList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            elencoOperatori.setAdapter(adapter);
            // The selection is set before the listener is attached, and the fields are cleared
            // just below, so no destination is preset.
            elencoOperatori.setSelection(0);
            elencoOperatori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) return;
                    // The destination is looked up in the local list by the id at the chosen
                    // position; the name is stored only when the lookup succeeds.
                    shiftOperator = listaOperatori.findById(opList.get(position));
                    if (shiftOperator != null)
                        nomeOperatoreDestinazione[0] = shiftOperator.getName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            shiftOperator = null;
            nomeOperatoreDestinazione[0] = "";
        }
        else if (operator.getTransferBillsOperator() == 1) {
            //seleziona l'operatore corrente come destinazione
            shiftOperator = operator;
            nomeOperatoreDestinazione[0] = operator.getName();


            dialog.findViewById(R.id.turni_dlg_trasferisci_conti_operatore_destinazione).setVisibility(View.GONE);
            final TextView operatoreSingoloView = (TextView) dialog.findViewById(R.id.turni_dlg_trasferisci_conti_operatore_destinazione_singolo);
            operatoreSingoloView.setText(operator.getName());
        }
        //lista operatori origine
        OperatorList listaOperatori = new OperatorList();
        listaOperatori.populate();
        // From here on, this local list of Operator objects shadows the Integer field opList; the
        // origin listener below indexes this list.
        final ArrayList<Operator> opList = new ArrayList<>();
        final ArrayList<String> opNameList = new ArrayList<>();
        // A null placeholder at index 0 plays the role of the -1 used elsewhere. The origin
        // listener tests for null instead of testing the position.
        opList.add(null);
        opNameList.add(ctx.getString(R.string.select));
        for (Operator op : listaOperatori.oplist) {
            if (op != operator && op.getCanUseShifts()) {
                opList.add(op);
                //includi il nome dell'operatore nella lista
                opNameList.add(op.getName());
            }
        }

        final ListView listaContiView = (ListView) dialog.findViewById(R.id.lista_conti);
        final Spinner elencoOperatoriOrigine = (Spinner) dialog.findViewById(R.id.turni_dlg_trasferisci_conti_operatore_origine);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
            android.R.layout.simple_spinner_item, opNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        elencoOperatoriOrigine.setAdapter(adapter);
        elencoOperatoriOrigine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real origin triggers a server request for its open tables; the placeholder
                // clears the list instead.
                if (opList.get(position) != null) {
                    nomeOperatoreOrigine[0] = opNameList.get(position);
                    int operatorId = opList.get(position).getId();
                    // This request is built with the application context instead of ctx.
                    ServerAccountsAPIClient serverAccountsAPIClient = new ServerAccountsAPIClient(PosApplication.getInstance());
                    serverAccountsAPIClient.getOpenTablesByOperator(new AccountsAPIClient.OnSuccessListener() {
                        @Override
                        public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                            // Each entry is a string split at "_": the part before it is parsed as
                            // the bill id and the part after it is the shown name. Example:
                            // "12_Terrace" gives id 12 and name "Terrace".
                            ArrayList<String> openBills = (ArrayList<String>) result.getResponseData();
                            ((CheckBox) dialog.findViewById(R.id.check_box)).setChecked(false);
                            // The select-all section appears only when the origin has open bills.
                            // The checkbox is unticked on each load, so it cannot claim a
                            // selection from another origin.
                            if (openBills.size() > 0)
                                dialog.findViewById(R.id.all_section).setVisibility(View.VISIBLE);
                            else
                                dialog.findViewById(R.id.all_section).setVisibility(View.GONE);

                            // A new adapter per load starts with empty selections, so changing
                            // origin discards the bills checked for the previous one.
                            ContiListAdapter listAdapter = new ContiListAdapter(openBills);
                            listaContiView.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();
                        }
                    }, new AccountsAPIClient.OnErrorListener() {
                        @Override
                        public void onError(AccountsAPIClient.HTTPResponse error) {

                        }
                    }, operatorId);
                } else {
                    // With the placeholder chosen, the list is emptied, and both the select-all
                    // handler and confirm see a null adapter.
                    listaContiView.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts on the placeholder; the listener then sees null at index 0 and leaves the list
        // empty.
        elencoOperatoriOrigine.setSelection(0);

        // Empty origin name until a real origin is chosen. The destination name is set in own-only
        // mode, so the equality guard alone does not block confirm.
        nomeOperatoreOrigine[0] = "";

        ((CheckBox) dialog.findViewById(R.id.check_box)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all works on whichever adapter is currently attached to the list.
                ContiListAdapter listAdapter = ((ContiListAdapter)listaContiView.getAdapter());
                // Before any origin has loaded there is nothing to select.
                if (listAdapter == null) return;
                if (isChecked) {
                    // Both lists are cleared before filling, so ticking the box after some manual
                    // picks does not add duplicates.
                    listAdapter.selectedBills.clear();
                    listAdapter.selectedNameBills.clear();
                    for(String openBill: listAdapter.openBills) {
                        // Select-all fills the id and name lists, from each bill's parts around "_".
                        String[] parts = openBill.split("_");
                        // Index i of selectedBills and of selectedNameBills describe the same
                        // bill; confirm iterates the ids and the log iterates the names.
                        listAdapter.selectedBills.add(Integer.valueOf(parts[0]));
                        listAdapter.selectedNameBills.add(parts[1]);
                    }
                    // Redrawing makes each row re-check its box from selectedBills.
                    listAdapter.notifyDataSetChanged();
                }
                else
                {
                    // Unticking clears every selection, including bills checked one by one.
                    listAdapter.selectedBills.clear();
                    listAdapter.selectedNameBills.clear();
                    listAdapter.notifyDataSetChanged();
                }
            }
        });


        dialog.findViewById(R.id.conferma_trasferimento).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A destination is required, and origin and destination must differ by name.
                if (shiftOperator == null ||
                    nomeOperatoreOrigine[0].equals(nomeOperatoreDestinazione[0])){
                    return;
                }
                ContiListAdapter listAdapter = ((ContiListAdapter) listaContiView.getAdapter());
                // With no checked bills the click does nothing and the dialog stays open.
                if (listAdapter != null && listAdapter.selectedBills.size() > 0) {
                    // One request per bill id, each reassigning that bill to the destination's id.
                    for (int tableNumber : listAdapter.selectedBills) {
                        ServerAccountsAPIClient apiClient1 = new ServerAccountsAPIClient(ctx);
                        apiClient1.trasnferBill(tableNumber, shiftOperator.getId());
                    }
                    // Names are joined with a leading space each. Example: "A" and "B" give " A
                    // B", which is appended directly after the tables label.
                    String clientNames = "";
                    for(String tableName: listAdapter.selectedNameBills) {
                        clientNames += " " + tableName;
                    }
                    LogEntry log = LogEntry.createEntry();
                    log.event = LogEntry.LogEvent.EVENT_WALLET;
                    log.operatorId = operator.getId();

                    // The log text lists the origin name, the destination name and every selected
                    // bill name.
                    log.description = ctx.getString(R.string.transfer_tables_too) + " " +
                                      ctx.getString(R.string.operator_origine) + " " + nomeOperatoreOrigine[0] + " " +
                                      ctx.getString(R.string.operator_destinazione) + nomeOperatoreDestinazione[0] + " " +
                                      ctx.getString(R.string.tables) + clientNames;

                    new POSLog(log, 1);

                    // Buttons are refreshed and the dialog closes without waiting for the transfer
                    // requests.
                    updateButtons();
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.turni_dlg_trasferisci_conti_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both destination modes reach this point and show the dialog; only the empty destination
        // list returned earlier.
        dialog.show();
    }

    /**
     * Shift that the active flow is working on. It is written by updateButtons, by the spinner
     * listeners and by the shift callbacks, so it reflects the most recent writer.
     */
    private Shifts.Shift currentShift = null;
    /**
     * Operator ids parallel to the label list of whichever spinner was built last; each flow
     * replaces it, and index 0 is the -1 placeholder.
     */
    private ArrayList<Integer> opList;
    /**
     * Ids of wallet operations created while the open-shift dialog is up. They are sent to
     * openShift as a comma-separated list, or deleted from the server if the opening is abandoned;
     * null means nothing is pending.
     */
    private ArrayList<Integer> operationsToUpdate;
    /**
     * Wallet balance being moved. It comes from the origin's last wallet in the transfer flow, or
     * from the previous shift when the operator changes.
     */
    private double valoreBorsellino = 0.0;

    //***APRI TURNO***
    public void apriTurnoDialog() {
        // Own-only openers without withdrawal or transfer rights skip the dialog entirely: the
        // shift is opened at once with amount 0.0 and an empty operation list.
        if (operator.getOpenTurnOperator() == 1 && operator.getOpenTurnEveryone() == 0 &&
            operator.getWithdrawFromPosOperator() == 0 && operator.getTransferWalletOperator() == 0) {
            currentShift = null;
            operationsToUpdate = new ArrayList<Integer>();
            shiftOperator = operator;
            ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
            // openShift receives the shift operator's id, the author's id, Main's shiftId (the
            // shift closed through "cambia", or -1), the counted amount and the operation-id list.
            apiClient.openShift(new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                    // The change-operator marker is cleared once the shift is open, so the next
                    // opening does not carry over a balance again.
                    Main.getInstance().shiftId = -1;
                    operationsToUpdate = null;
                    // Closes the parent shift dialog; in this path no child dialog was created.
                    instance.dismiss();

                }
            }, new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse error) {

                }
            }, shiftOperator.getId(), operator.getId(), Main.getInstance().shiftId, 0.0, "");
            return;
        }

        // Dialog for the normal opening path, used when the operator may pick someone else or may
        // move money while opening.
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

        dialog.setContentView(R.layout.turni_dlg_apri_turno);

        // With the "everyone" flag, the server is asked for operators without an open shift, and
        // those are the candidates.
        if (operator.getOpenTurnEveryone() == 1) {
            opList = new ArrayList<>();
            final ArrayList<String> opNameList = new ArrayList<>();
            opList.add(-1);
            opNameList.add(ctx.getString(R.string.select));
            ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
            apiClient.getFreeOperators(new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                    ArrayList<Operator> operators = (ArrayList<Operator>) result.getResponseData();
                    for(Operator op: operators) {
                        opList.add(op.getId());
                        opNameList.add(op.getName());
                    }

                    // Nobody is free to open a shift, so the dialog is closed without being shown.
                    if (opList.size() == 1)
                    {
                        dialog.dismiss();
                        return;
                    }

                    dialog.findViewById(R.id.turni_dlg_apri_turno_operatore_singolo).setVisibility(View.GONE);
                    final Spinner elencoOperatori = (Spinner) dialog.findViewById(R.id.turni_dlg_apri_turno_operatore);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                        android.R.layout.simple_spinner_item, opNameList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    elencoOperatori.setAdapter(adapter);
                    // The selection is set before the listener is attached, and shiftOperator is
                    // cleared, so apri stays blocked until a selection callback sets it.
                    elencoOperatori.setSelection(0);
                    shiftOperator = null;
                    elencoOperatori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // This listener has no position-0 early return, so choosing the
                            // placeholder also passes its -1 to GetOperator.
                            shiftOperator = OperatorService.INSTANCE.GetOperator(opList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // In spinner mode the withdrawal and transfer sections follow the "everyone"
                    // flags.
                    if (operator.getWithdrawFromPosEveryone() == 0) {
                        //remove section prelievo denaro
                        dialog.findViewById(R.id.sezione_preleva).setVisibility(View.GONE);
                    }
                    if (operator.getTransferWalletEveryone() == 0) {
                        //remove section tranfer denaro
                        dialog.findViewById(R.id.sezione_trasferisci).setVisibility(View.GONE);
                    }
                    dialog.show();
                }
            }, new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse error) {

                }
            });

        } else if (operator.getOpenTurnOperator() == 1) {
            // Own-only opening is offered only when the operator has no open shift; otherwise the
            // dialog is closed.
            Shifts.getCurrentShift(operator.getId(), new Shifts.ShiftCallbackInterface() {
                @Override
                public void onShiftReturn(Shifts.Shift result) {
                    if (result == null) {
                        shiftOperator = operator;
                        dialog.findViewById(R.id.turni_dlg_apri_turno_operatore).setVisibility(View.GONE);
                        final TextView operatoreSingoloView = (TextView) dialog.findViewById(R.id.turni_dlg_apri_turno_operatore_singolo);
                        operatoreSingoloView.setText(operator.getName());
                        // In own-only mode the sections follow the "operator" flags instead.
                        if (operator.getWithdrawFromPosOperator() == 0) {
                            //remove section prelievo denaro
                            dialog.findViewById(R.id.sezione_preleva).setVisibility(View.GONE);
                        }
                        if (operator.getTransferWalletOperator() == 0) {
                            //remove section tranfer denaro
                            dialog.findViewById(R.id.sezione_trasferisci).setVisibility(View.GONE);
                        }
                        dialog.show();
                    } else
                        dialog.dismiss();
                }
            });
        }
        else {
            // Without any opening permission no dialog is shown.
            dialog.dismiss();
            return;
        }

        // Every opening starts from zero totals and a new pending-operation list, so values from
        // an earlier dialog are not sent to openShift.
        currentShift = null;
        operationsToUpdate = new ArrayList<Integer>();
        totalePrelevato = 0.0;
        totaleTrasferito = 0.0;
        totaleStimato = 0.0;
        totaleEffettivo = 0.0;

        // The views are kept in fields so that aggiornaTotaleStimato and the transfer flow can
        // update them. The close-shift flow later points the same fields at its own views.
        totalePrelevatoView = (TextView) dialog.findViewById(R.id.totale_prelevato_cassa);
        totaleTrasferitoView = (TextView) dialog.findViewById(R.id.totale_trasferito);
        totaleStimatoView = (TextView) dialog.findViewById(R.id.totale_stimato);
        totaleEffettivoView = (TextView) dialog.findViewById(R.id.totale_effettivo);

        // Back and outside touches cannot close this dialog, so every exit goes through the close
        // button with its rollback of pending operations, or through apri.
        dialog.setCancelable(false);

        //applica il font a tutte le view
        FontUtils.setCustomFont(dialog.getWindow().getDecorView().getRootView());

        // A shiftId other than -1 means the previous shift was closed with "cambia". Its remaining
        // wallet balance is fetched and recorded as a type-2 operation without a shift, so it
        // counts as transferred into the new shift.
        if (Main.getInstance().shiftId != -1) {
            ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
            apiClient.updateWalletForChangeShift(new AccountsAPIClient.OnSuccessListener() {
                    @Override
                    public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                        //aggiorna totale trasferito
                        valoreBorsellino = (double) result.getResponseData();
                        Shifts.addWalletOperation(2, valoreBorsellino, System.currentTimeMillis(), -1, operator.getId(),
                        new Shifts.IntegerCallbackInterface() {
                            @Override
                            public void onIntReturn(int result) {
                                //aggiorna totale trasferito e stimato (il prelevato non viene modificato)
                                totaleTrasferito = totaleTrasferito + valoreBorsellino;
                                // The label shows the running transferred total, not just this
                                // amount.
                                totaleTrasferitoView.setText(Utils.formatPrice(totaleTrasferito));
                                // The estimate is set here and then recomputed by
                                // aggiornaTotaleStimato from the same sum. Example: 50 withdrawn
                                // plus 120 transferred gives 170, which is also shown as the
                                // counted amount.
                                totaleStimato = totalePrelevato + totaleTrasferito;
                                aggiornaTotaleStimato();

                                // The carried-over operation is queued like any transfer made in
                                // this dialog, so abandoning the opening deletes it.
                                operationsToUpdate.add(result);
                            }
                        });
                    }
                }, new AccountsAPIClient.OnErrorListener() {
                    @Override
                    public void onError(AccountsAPIClient.HTTPResponse error) {

                    }
                }, Main.getInstance().shiftId, operator.getId());

        }



        // Closing without opening: when operations are pending, the user must confirm, and on OK
        // each one is deleted on the server before the totals are zeroed.
        dialog.findViewById(R.id.turni_dlg_apri_turno_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null or empty list means nothing was recorded, so the dialog closes after the
                // totals are reset.
                if (operationsToUpdate != null && operationsToUpdate.size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle(ctx.getString(R.string.caution))
                        .setMessage(ctx.getString(R.string.pending_wallet_operations))
                        .setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog2, int id) {
                                dialog2.cancel();
                                //elimina le operazioni
                                for (int operationId : operationsToUpdate) {
                                    // One delete request per queued operation id.
                                    ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
                                    apiClient.deleteWalletOperation(operationId);
                                }
                                operationsToUpdate = null;
                                // Clears the change-operator marker, so the next opening does not
                                // fetch the same balance again after its operation was deleted.
                                Main.getInstance().shiftId = -1;

                                totaleTrasferito = 0.0;	//restituisci denaro trasferito
                                totalePrelevato = 0.0;	//restituisci denaro prelevato
                                // With both totals at zero, the estimate and counted labels show
                                // 0.
                                aggiornaTotaleStimato();

                                dialog.dismiss();
                            }
                        }).setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // Cancel keeps the open-shift dialog and its pending operations.
                            public void onClick(DialogInterface dialog2, int id) {
                                dialog2.cancel();
                            }
                        });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // On this path Main's shiftId is left unchanged, so a later opening still
                    // carries over the previous shift's balance.
                    operationsToUpdate = null;

                    totaleTrasferito = 0.0;	//restituisci denaro trasferito
                    totalePrelevato = 0.0;	//restituisci denaro prelevato
                    aggiornaTotaleStimato();

                    dialog.dismiss();
                }
            }
        });

        // INVISIBLE keeps the button's space in the layout, whereas the sections above are removed
        // with GONE.
        if (operator.getWithdrawFromPosOperator() == 0 && operator.getWithdrawFromPosEveryone() == 0)
            dialog.findViewById(R.id.preleva).setVisibility(View.INVISIBLE);    //solo se l'operatore ha i permessi necessari

        if (operator.getTransferWalletOperator() == 0 && operator.getTransferWalletEveryone() == 0)
            dialog.findViewById(R.id.trasferisci).setVisibility(View.INVISIBLE);

        // The withdrawal amount is only stored here; apriTurno records it as a wallet operation
        // when the shift is actually opened. It requires a shift operator to be chosen first.
        dialog.findViewById(R.id.preleva).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (shiftOperator != null) {

                    NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, Configs.modo_tastierini_numerici, true);
                    numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            if (numericInputDialog.isValid()) {
                                float newValue;
                                if (Configs.modo_tastierini_numerici == 1)
                                    newValue =(float)(numericInputDialog.getIntValue() / (Math.pow(10, Configs.numero_decimali)));
                                else
                                    newValue = numericInputDialog.getFloatValue();
                                if (newValue <= 0) {
                                    Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                                } else {
                                    // A new entry replaces the previous withdrawal instead of
                                    // adding to it, and the estimate is recomputed from it.
                                    totalePrelevato = newValue;
                                    totalePrelevatoView.setText(Utils.formatPrice(totalePrelevato));
                                    aggiornaTotaleStimato();
                                }
                            }
                        }
                    });
                    numericInputDialog.show();
                }
            }
        });
        // Opens the transfer dialog in open-shift mode, so its result updates this dialog's totals
        // and pending operations.
        dialog.findViewById(R.id.trasferisci).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (shiftOperator != null) {
                    apriTrasferisci(true);
                }
            }
        });
        // Lets the user override the counted amount; that value is what apriTurno sends to
        // openShift.
        dialog.findViewById(R.id.modifica).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, Configs.modo_tastierini_numerici, true);
                numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (numericInputDialog.isValid()) {
                            float newValue;
                            if (Configs.modo_tastierini_numerici == 1)
                                newValue =(float)(numericInputDialog.getIntValue() / (Math.pow(10, Configs.numero_decimali)));
                            else
                                newValue = numericInputDialog.getFloatValue();
                            if (newValue <= 0) {
                                Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                            } else {
                                // The override lasts until the next aggiornaTotaleStimato call,
                                // which sets totaleEffettivo back to the estimate.
                                totaleEffettivo = newValue;	//modifico
                                totaleEffettivoView.setText(Utils.formatPrice(newValue));	//modifico
                            }
                        }
                    }
                });
                numericInputDialog.show();

            }
        });
        // apriTurno reads the totals and the pending operations at call time and issues its
        // requests. The marker is cleared and both dialogs close without waiting for the server.
        dialog.findViewById(R.id.apri).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (shiftOperator != null) {
                    apriTurno();
                    Main.getInstance().shiftId = -1;
                    dialog.dismiss();
                    instance.dismiss();
                }
            }
        });

        // Fixed window width of 800 pixels for this dialog.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = 800;
        dialog.getWindow().setAttributes(layoutParams);


    }
    //***FINE APRI TURNO***

    //***CHIUDI TURNO***
    private void chiudiTurnoDialog() {

        // Close-shift dialog. The operator is chosen from open shifts ("everyone" flag) or is the
        // logged-in operator when it has a shift ("operator" flag), and setChiudiTurnoDialog then
        // loads the totals and shows the dialog. "Chiudi" closes the shift; "cambia" also closes
        // it, but sets up an operator change and a logout.
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

        dialog.setContentView(R.layout.turni_dlg_chiudi_turno);
        FontUtils.setCustomFont(dialog.getWindow().getDecorView().getRootView());

        // Spinner mode: candidates are every operator with an open shift, with the usual -1
        // placeholder at index 0.
        if (operator.getCloseTurnEveryone() == 1) {
            dialog.findViewById(R.id.turni_dlg_chiudi_turno_operatore_singolo).setVisibility(View.GONE);
            opList = new ArrayList<>();
            shifts = new ArrayList<>();
            final ArrayList<String> opNameList = new ArrayList<>();
            opList.add(-1);
            opNameList.add(ctx.getString(R.string.select));
            ServerAccountsAPIClient apiClient0 = new ServerAccountsAPIClient(ctx);
            apiClient0.getCurrentShifts(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                // The shared shifts list is replaced by this response; the close flow itself takes
                // the shift from setChiudiTurnoDialog.
                shifts = (ArrayList<Shifts.Shift>)result.getResponseData();
                for(Shifts.Shift shift: shifts) {
                    opList.add(shift.shiftOperator);
                    opNameList.add(shift.operatorName);
                }

                    // No open shifts means nothing to close, so the dialog is dismissed.
                    if (opList.size() == 1)
                    {
                        dialog.dismiss();
                        return;
                    }

                    final Spinner elencoOperatori = (Spinner) dialog.findViewById(R.id.turni_dlg_chiudi_turno_operatore);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                        android.R.layout.simple_spinner_item, opNameList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    elencoOperatori.setAdapter(adapter);
                    elencoOperatori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) return;
                            shiftOperator = OperatorService.INSTANCE.GetOperator(opList.get(position));
                            // Each new selection reloads that operator's shift and totals into the
                            // dialog.
                            setChiudiTurnoDialog(dialog);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // After the reset, setChiudiTurnoDialog with a null operator only shows the
                    // dialog; the totals appear once someone is chosen.
                    elencoOperatori.setSelection(0);
                    shiftOperator = null;
                    currentShift = null;
                    setChiudiTurnoDialog(dialog);
                }
            }, new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse error) {

                }
            });

        } else if (operator.getCloseTurnOperator() == 1) {
            Shifts.getCurrentShift(operator.getId(), new Shifts.ShiftCallbackInterface() {
                @Override
                public void onShiftReturn(Shifts.Shift result) {
                    // Own-only closing needs an open shift; without one the dialog is dismissed.
                    if (result != null) {
                        shiftOperator = operator;
                        final TextView operatoreSingoloView = (TextView) dialog.findViewById(R.id.turni_dlg_chiudi_turno_operatore_singolo);
                        operatoreSingoloView.setText(operator.getName());
                        dialog.findViewById(R.id.turni_dlg_chiudi_turno_operatore).setVisibility(View.GONE);
                        setChiudiTurnoDialog(dialog);
                    } else
                        dialog.dismiss();
                }
            });
        } else {
            dialog.dismiss();
            return;
        }

        // The checkbox mirrors the PREF_SHIFTS_PRINT_X_REPORT preference; chiudiTurno reads the
        // preference, not the checkbox.
        CheckBox check = (CheckBox)dialog.findViewById(R.id.check_box);

        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int val = isChecked?1:0;
                // Each toggle writes the preference at once, so the choice persists beyond this
                // dialog.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_PRINT_X_REPORT, val);
            }
        });

        // The listener is attached before the initial state is set, so restoring a stored 1 writes
        // the same value back.
        check.setChecked((PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_PRINT_X_REPORT, 0)==1)?true:false);

        dialog.findViewById(R.id.turni_dlg_chiudi_turno_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.modifica).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The view is looked up on each click from this dialog, not from the shared field.
                final TextView totaleEffettivoView = (TextView) dialog.findViewById(R.id.totale_effettivo);

                NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, Configs.modo_tastierini_numerici, true);
                numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (numericInputDialog.isValid()) {
                            float newValue;
                            // Same keypad conversion: in mode 1, 34000 with 2 decimals becomes
                            // 340.00.
                            if (Configs.modo_tastierini_numerici == 1)
                                newValue =(float)(numericInputDialog.getIntValue() / (Math.pow(10, Configs.numero_decimali)));
                            else
                                newValue = numericInputDialog.getFloatValue();
                            if (newValue <= 0) {
                                Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                            } else {
                                // The counted amount entered here is what chiudiTurno sends to
                                // closeShift.
                                totaleEffettivo = newValue;
                                totaleEffettivoView.setText(Utils.formatPrice(newValue));
                            }
                        }
                    }
                });
                numericInputDialog.show();
            }
        });
        dialog.findViewById(R.id.chiudi).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both the operator and its shift must be known; currentShift is set by
                // setChiudiTurnoDialog's callback.
                if (shiftOperator != null && currentShift != null) {
                    chiudiTurno(currentShift.id);
                    dialog.dismiss();
                    instance.dismiss();
                }
            }
        });

        // Change operator: marks the session for logout and stores the closing shift's id in Main,
        // where the next apriTurnoDialog uses it to carry the wallet balance into the new shift.
        dialog.findViewById(R.id.cambia).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (shiftOperator != null && currentShift != null) {
                    logout = true;
                    //inserisce l'id del turno in cambio utente
                    Main.getInstance().shiftId = currentShift.id;
                    chiudiTurno(currentShift.id);
                    dialog.dismiss();
                    instance.dismiss();
                }
            }
        });
    }

    /**
     * Loads the selected operator's open shift into currentShift and, with wallet management on,
     * its four totals from the server, from which it derives an estimated amount. Without a
     * selected operator it only makes sure the dialog is visible. It can run several times on the
     * same dialog, once per spinner choice.
     */
    private void setChiudiTurnoDialog(final Dialog dialog) {
        if (shiftOperator != null) {
            Shifts.getCurrentShift(shiftOperator.getId(), new Shifts.ShiftCallbackInterface() {
                @Override
                public void onShiftReturn(Shifts.Shift result) {
                    currentShift = result;
                    if (gestioneBorsellino) {
                        ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
                        apiClient.getCurrentShiftTotals(new AccountsAPIClient.OnSuccessListener() {
                            @Override
                            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                                // The totals are read by position: 0 withdrawn, 1 paid in, 2
                                // collected, 3 transferred. Example: 100 withdrawn, 30 paid in,
                                // 250 collected and 20 transferred give an estimate of 100 − 30 +
                                // 250 + 20 = 340.
                                double[] totali = (double[]) result.getResponseData();

                                // The shared view fields are repointed at this dialog's views,
                                // replacing any set by the open-shift dialog.
                                totalePrelevatoView = (TextView) dialog.findViewById(R.id.totale_prelevato_cassa);
                                final TextView totaleVersatoView = (TextView) dialog.findViewById(R.id.totale_versato_cassa);
                                final TextView totaleIncassatoView = (TextView) dialog.findViewById(R.id.totale_incassato);
                                totaleStimatoView = (TextView) dialog.findViewById(R.id.totale_stimato);
                                totaleTrasferitoView = (TextView) dialog.findViewById(R.id.totale_trasferito);
                                totaleEffettivoView = (TextView) dialog.findViewById(R.id.totale_effettivo);

                                totalePrelevato = totali[0];
                                totalePrelevatoView.setText(Utils.formatPrice(totalePrelevato));

                                totaleVersato = totali[1];
                                totaleVersatoView.setText(Utils.formatPrice(totaleVersato));

                                totaleIncassato = totali[2];
                                totaleIncassatoView.setText(Utils.formatPrice(totaleIncassato));

                                totaleTrasferito = totali[3];
                                totaleTrasferitoView.setText(Utils.formatPrice(totaleTrasferito));

                                // Unlike aggiornaTotaleStimato, which only adds withdrawn and
                                // transferred, the closing estimate also subtracts paid-in money
                                // and adds collections.
                                totaleStimato = totalePrelevato - totaleVersato + totaleIncassato + totaleTrasferito;
                                totaleStimatoView.setText(Utils.formatPrice(totaleStimato));

                                // The counted amount defaults to the estimate until the user edits
                                // it with modifica.
                                totaleEffettivoView.setText(Utils.formatPrice(totaleStimato));
                                totaleEffettivo = totaleStimato;
                            }
                        }, new AccountsAPIClient.OnErrorListener() {
                            @Override
                            public void onError(AccountsAPIClient.HTTPResponse error) {

                            }
                        }, shiftOperator.getId());
                    } else
                        dialog.findViewById(R.id.sezione_borsellino).setVisibility(View.GONE);

                    //RIMUOVI LA PARTE DE PRINT_REPORT_GIORNALIERO

                    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_PRINT_X_REPORT, 0);
                    // Each time this callback runs, the print preference above is set to 0 and the
                    // daily-report section is hidden; chiudiTurno then reads that preference.
                    dialog.findViewById(R.id.print_daily_report).setVisibility(View.GONE);
                    // The dialog may already be showing from an earlier selection, so it is shown
                    // only once.
                    if(!dialog.isShowing()) dialog.show();
                }
            });
        }
        else {
            // Reached while no operator is chosen: the dialog is shown without totals and without
            // a shift.
            if(!dialog.isShowing()) dialog.show();
            return;
        }
    }

    //***FINE CHIUDI TURNO***

    private boolean gestioneBorsellino = false;
    /**
     * Operator ids for the X report; chiudiTurno fills it with the closed shift's operator and
     * passes the first element.
     */
    private ArrayList<Integer> reportOperatorList = new ArrayList<>();
    /**
     * Shared counter used to number X report readings in the log.
     */
    Counters counters = Counters.getInstance();
    //progress dialog
    private ProgressDialog progress;
    /**
     * Amounts shared by the open and close dialogs. apriTurnoDialog resets them to zero, and
     * setChiudiTurnoDialog overwrites them from the server.
     */
    private double totaleStimato = 0.0;
    private double totalePrelevato = 0.0;
    private double totaleTrasferito = 0.0;
    private double totaleEffettivo = 0.0;
    private double totaleVersato = 0.0;
    private double totaleIncassato = 0.0;
    /**
     * Deposit amount for the current deposit dialog, reset each time it opens.
     */
    private double totaleDepositato = 0.0;	//totale depositato
    /**
     * Set by "cambia", or by chiudiTurno for own-only closers when a report prints; checked after
     * a close or after printing to decide whether to return to the main page.
     */
    private boolean logout = false;
    /**
     * Operator the current child dialog acts on; null means none has been chosen yet, and each
     * confirm handler checks that.
     */
    private Operator shiftOperator;
    /**
     * Destination operator of a wallet transfer; null until one is chosen.
     */
    Operator shiftOperatorTransfer;

    /**
     * Labels for the totals, pointed at the views of whichever open or close dialog was set up
     * last.
     */
    private TextView totalePrelevatoView;
    private TextView totaleTrasferitoView;
    private TextView totaleStimatoView;
    private TextView totaleEffettivoView;
    /**
     * Open shifts most recently fetched by a spinner flow, searched to find the chosen operator's
     * shift.
     */
    private ArrayList<Shifts.Shift> shifts = new ArrayList<>();

    /**
     * Opens the shift for shiftOperator. When a withdrawal amount was entered, it is first
     * recorded as a type-0 wallet operation without a shift, its id is appended to the pending
     * list, and openShift is called only from that callback. Otherwise openShift is called at
     * once. Either way, openShift receives the pending ids, -1 as previous shift and the counted
     * amount.
     */
    private void apriTurno() {
        // Pending ids joined with commas. Example: [7, 9] gives "7,9"; this string is used only in
        // the else branch.
        String operationsId = TextUtils.join(",", operationsToUpdate);

        if (totalePrelevato > 0) {
            // Here shiftOperator's id, not the logged-in operator's, is passed as the last id
            // argument.
            Shifts.addWalletOperation(0, totalePrelevato,
            System.currentTimeMillis(),
            -1,
            shiftOperator.getId(),
            new Shifts.IntegerCallbackInterface() {
                @Override
                public void onIntReturn(int result) {
                    LogEntry log = LogEntry.createEntry();
                    log.event = LogEntry.LogEvent.EVENT_WALLET;
                    log.operatorId = operator.getId();
                    log.description = ctx.getString(R.string.prelievo) + " " +
                              ctx.getString(R.string.operator) + " " + shiftOperator.getName() + " " +
                              ctx.getString(R.string.value) + " " + Utils.formatPrice(totalePrelevato);
                    new POSLog(log, 1);
                    // The new withdrawal id joins the list, and the string is rebuilt so openShift
                    // receives it too. Example: [7, 9] plus 11 gives "7,9,11".
                    operationsToUpdate.add(result);
                    String operationsId = TextUtils.join(",", operationsToUpdate);

                    ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
                    apiClient.openShift(new AccountsAPIClient.OnSuccessListener() {
                        @Override
                        public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                            // Buttons are refreshed only once the server confirms the opening.
                            updateButtons();
                        }
                    }, new AccountsAPIClient.OnErrorListener() {
                        @Override
                        public void onError(AccountsAPIClient.HTTPResponse error) {

                        }
                    }, shiftOperator.getId(), operator.getId(), -1, totaleEffettivo, operationsId);
                }
            });
        } else {
            // No withdrawal, so the shift is opened straight away with the ids already pending,
            // such as transfers made in the dialog.
            ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
            apiClient.openShift(new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                    updateButtons();
                }
            }, new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse error) {

                }
            }, shiftOperator.getId(), operator.getId(), -1, totaleEffettivo, operationsId);
        }
    }

    /**
     * Closes the given shift on the server, with the logged-in operator's id as author and the
     * counted amount. On success it refreshes the buttons; then, when the print preference is 1,
     * it fetches the shift operator's open-account details and builds the X report, otherwise it
     * logs out if asked to.
     */
    private void chiudiTurno(int shiftId) {
        ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(ctx);
        apiClient.closeShift(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                updateButtons();

                // The stored preference decides printing; setChiudiTurnoDialog sets it to 0 each
                // time it loads totals.
                boolean printXReport = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_PRINT_X_REPORT, 0) == 1;
                if (printXReport) {
                    // An own-only closer is always logged out after the report prints, even
                    // without pressing "cambia".
                    if (operator.getCloseTurnOperator() == 1 && operator.getCloseTurnEveryone() == 0)
                        logout = true;
                    reportOperatorList.clear();
                    reportOperatorList.add(shiftOperator.getId());
                    ServerAccountsAPIClient apiClient1 = new ServerAccountsAPIClient(ctx);
                    apiClient1.getOpenAccountsDetails(new AccountsAPIClient.OnSuccessListener() {
                        @Override
                        public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
                            // Result code 0 means the details are usable; any other code gives
                            // null details and the report is still built.
                            WSOpenBillsDetails openBillsDetails = (result.getCode() == 0) ? (WSOpenBillsDetails)result.getResponseData() : null;
                            CompileXReport compileXReport = new CompileXReport(ctx, openBillsDetails);
                            // The report operator is looked up again by the shift operator's id
                            // before the task starts.
                            Operator operator = OperatorService.INSTANCE.GetOperator(shiftOperator.getId());
                            compileXReport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, operator);
                        }
                    }, new AccountsAPIClient.OnErrorListener() {
                        @Override
                        public void onError(AccountsAPIClient.HTTPResponse error) {
                            // A failed details request still produces the report, just without
                            // open-bill details.
                            CompileXReport compileXReport = new CompileXReport(ctx, null);
                            Operator operator = OperatorService.INSTANCE.GetOperator(shiftOperator.getId());
                            compileXReport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, operator);
                        }
                    }, reportOperatorList.get(0), true);
                } else {
                    // Without printing, logout happens here; with printing it happens in
                    // handlePrintResponse after the print finishes.
                    if (logout)
                        logout();
                }
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse error) {

            }
        }, operator.getId(), shiftId, totaleEffettivo);
    }

    /**
     * Estimate used while opening a shift: withdrawn plus transferred. It also resets the counted
     * amount to that estimate and updates both labels. Example: 40 + 60 gives 100 in both labels.
     */
    private void aggiornaTotaleStimato() {
        totaleStimato = totalePrelevato + totaleTrasferito;
        totaleStimatoView.setText(Utils.formatPrice(totaleStimato));
        totaleEffettivoView.setText(Utils.formatPrice(totaleStimato));
        totaleEffettivo = totaleStimato;
    }

    /**
     * Builds the X report off the UI thread. onPreExecute opens the progress dialog,
     * doInBackground assembles the closing data and the printable document, and onPostExecute
     * hands the document to a print task that reports back to this dialog.
     */
    private class CompileXReport extends AsyncTask<Operator, Void, PrintableDocument> {

        /**
         * Context passed to the data builder; the printable document is built with ctx.
         */
        Context context;
        /**
         * May be null when the details request failed or returned a non-zero code.
         */
        WSOpenBillsDetails openBillsDetails;

        public CompileXReport(Context context, WSOpenBillsDetails openBillsDetails) {
            this.context = context;
            this.openBillsDetails = openBillsDetails;
        }

        /**
         * The progress dialog goes into the outer field so that either print callback can cancel
         * it.
         */
        @Override
        protected void onPreExecute() {
            // Do init stuff. this will be run on UI thread
            progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait),
                ctx.getString(R.string.processing), true);
        }

        @Override
        protected PrintableDocument doInBackground(Operator... operators) {
            // Only the first operator passed to executeOnExecutor is used.
            final Operator operator = operators[0];
            // false requests an X report rather than an end-of-day closing.
            boolean isEndOfDay = false;
            // Two operators go in: TurniDlg.this.operator is the logged-in one, and the local
            // operator is the one whose shift was closed.
            ChiusuraData chiusuraData = new ChiusuraDataBuilder().buildXData(context, isEndOfDay, TurniDlg.this.operator, operator, openBillsDetails);
            ChiusuraDataPrintableDocumentBuilder printableDocumentBuilder = ChiusuraDataPrintableDocumentBuilder.createInstance();
            return printableDocumentBuilder.buildXReport(ctx, chiusuraData);
        }

        @Override
        protected void onPostExecute(PrintableDocument printableDocument) {
            // The print task gets 2 and this dialog as listener; the ProgressDialog from
            // onPreExecute stays open until a print callback cancels it.
            POSPrintUtilityTask pt = new POSPrintUtilityTask(ctx, 2, TurniDlg.this, false);
            pt.printableDoc = printableDocument;
            pt.setProgress(false);
            pt.execute();
        }
    }

    /**
     * After a print with status 2, logs the X report under the current reading number and then
     * increments the counter, so the log uses the number before the increment. Example: with the
     * counter at 5, the log says 5 and the counter becomes 6. It then closes the progress dialog
     * and logs out if requested.
     */
    @Override
    public void handlePrintResponse(int status, Object printingServiceParam, Object param) {
        if (status == 2)
        {
            LogEntry log = LogEntry.createEntry();
            log.event = LogEntry.LogEvent.EVENT_X_REPORT;
            log.operatorId = operator.getId();
            log.description = context.getString(R.string.lettura_giornaliera) + " " + counters.getNumeroLetture();

            new POSLog().saveLog(log);
            counters.incrementNumeroLetture();
            //progress dialog
            try {
                // A failure while closing the progress dialog is swallowed, and finally still runs
                // the logout check.
                if (progress != null)
                    progress.cancel();
            } catch (Exception e)
            {
                //non utilizzato
            } finally {
                if (logout) logout();
            }

        }
    }

    /**
     * On a print error only the progress dialog is closed: nothing is logged, the counter is not
     * incremented and no logout happens.
     */
    @Override
    public void handlePrintErrorResponse(int status, Object printingServiceParam, Object param) {
        if (status == 2)
        {
            if (progress != null)
                progress.cancel();
        }
    }

    /**
     * Same Context as context; both are set in the constructor.
     */
    private final Context ctx;
    private final Context context;

    /**
     * Returns to the main page: the class is resolved through the Injector, and CLEAR_TOP with
     * SINGLE_TOP reuses an existing instance and finishes the activities above it. The
     * SHIFT_LOGOUT extra tells that page why it was reached.
     */
    private void logout() {
        //ritorna al primo schermo rimuovendo lo stack di activity
        Intent dlg = new Intent(context, Injector.I().getActualClass(PosMainPage.class));
        dlg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        dlg.putExtra("SHIFT_LOGOUT", true);
        context.startActivity(dlg);
    }

    /**
     * Adapter for the open bills of one origin operator. Each entry is an "id_name" string, and
     * the checked bills are kept in two parallel lists of ids and names that must stay in the same
     * order.
     */
    private class ContiListAdapter extends BaseAdapter{

        private final ArrayList<String> openBills;
        private final LayoutInflater inflater;
        public final ArrayList<Integer> selectedBills;
        public final ArrayList<String> selectedNameBills;

        public final SparseIntArray clientMap;

        public ContiListAdapter(ArrayList<String> openBills) {
            // The list is stored as given; the adapter does not copy it.
            this.openBills = openBills;
            // getContext() here is the outer Dialog's, since BaseAdapter has no such method.
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedBills = new ArrayList<>();
            selectedNameBills = new ArrayList<>();
            // clientMap is set to null and is not filled anywhere in this adapter.
            this.clientMap = null;
        }

        @Override
        public int getCount() {
            return openBills.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the name part after "_", not the whole string and not the id.
            return openBills.get(position).split("_")[1];
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused, so each checkbox
            // starts unchecked and has no listener yet.
            View view = inflater.inflate(R.layout.statslistrow, null);

            TextView itemNameView = (TextView) view.findViewById(R.id.item_name);

            itemNameView.setTypeface(FontUtils.light);

            // Same "id_name" split as select-all: parts[0] is the id and parts[1] is the label.
            String[] parts = openBills.get(position).split("_");
            final String tableName = parts[1];
            itemNameView.setText(tableName);
            final Integer tableId = Integer.valueOf(parts[0]);
            // The checked state is restored from selectedBills, so rows redrawn after
            // notifyDataSetChanged show select-all and earlier picks.
            int index = selectedBills.indexOf(tableId);

            CheckBox check_box = (CheckBox) view.findViewById(R.id.check_box);
            check_box.setTag(Integer.valueOf(position));


            // The box is checked before the listener is attached, so restoring the state does not
            // add the bill a second time.
            if (index != -1) {
                check_box.setChecked(true);
            }

            // Keeps the two selection lists in step: ticking appends the id and the name, and
            // unticking removes both at the same index.
            check_box.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean state) {
                    int index = selectedBills.indexOf(tableId);

                    // Setting the state it already has does not fire the listener again, since
                    // CompoundButton ignores an unchanged state.
                    buttonView.setChecked(state);
                    if (state) {
                        selectedBills.add(tableId);
                        selectedNameBills.add(tableName);
                    } else if (index != -1){
                        // index is an int, so these calls remove by position; using the same
                        // position in both lists keeps the ids and names paired.
                        selectedBills.remove(index);
                        selectedNameBills.remove(index);
                    }
                }
            });

            // The row is returned with its checkbox state and listener already set.
            return view;
        }
    }


}
