/*
 * Shows a dialog with three lookup buttons, each of which queries a remote service through
 * IPAApiEnpointInterface and, once the needed records are fetched and any choice is made,
 * dismisses the dialog and reports the results to an IPAListener. The cod_fisc button fetches an
 * SFECF, then goes through sceltaAmministrazione, sceltaUfficio and recuperaAmministrazione, which
 * fetches the AMM for the chosen entry. The cod_amm button fetches an AMM and then an SFE for the
 * same code before sceltaUfficio(AMM, SFE). The cod_uni_ou button fetches an OUCODUNI and then the
 * AMM named by its codAmm. enterIPACode must run first, because the completion paths dismiss the
 * ipaDialog it creates.
 */
package com.ixvibex.IPA;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.IPA.AMM.AMM;
import com.ixvibex.IPA.OUCODUNI.OUCODUNI;
import com.ixvibex.IPA.SFE.SFE;
import com.ixvibex.IPA.SFECF.Datum;
import com.ixvibex.IPA.SFECF.OU;
import com.ixvibex.IPA.SFECF.SFECF;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class IPA {

    Context context;
    /**
     * Set only by enterIPACode; the success paths call dismiss on it, so they assume enterIPACode
     * has already run.
     */
    Dialog ipaDialog;
    /**
     * May be null; every callback site checks it before calling, so the lookups still run and the
     * dialog still closes without a listener.
     */
    IPAListener listener;

    /**
     * One callback per lookup path, each fired on the main thread after ipaDialog has been
     * dismissed.
     */
    public interface IPAListener
    {
        /**
         * The ammIndex indexes sfe.data and uffIndex indexes that entry's oU list; amm is the
         * record fetched for that entry's codAmm.
         */
        void onIndicePADone(SFECF sfe, int ammIndex, int uffIndex, AMM amm);
        /**
         * The uffIndex indexes sfe.data, whose entries are the offices of the administration in
         * amm.
         */
        void onIndicePADone(AMM amm, SFE sfe, int uffIndex);
        void onIndicePADone(OUCODUNI sfe, AMM amm);
    }

    public IPA(Context context_, IPAListener l)
    {
        context = context_;
        listener = l;
    }


    /**
     * On success closes ipaDialog and reports both indices with the fetched AMM; on failure getAMM
     * only shows an alert, so ipaDialog stays open.
     */
    void recuperaAmministrazione(final SFECF sfe, final int amm_index, final int uff_index)
    {
        getAMM(IPAComm.getInstance().getService(), sfe.data.get(amm_index).codAmm, new OnCompleteAction() {
            @Override
            public void onComplete(Object result) {
                ipaDialog.dismiss();

                if(listener!=null) {
                    listener.onIndicePADone(sfe,amm_index,uff_index,(AMM)result);
                }
            }
        });

    }

    /**
     * Returns the index of the first OU whose desOu equals "Uff_eFatturaPA" ignoring case,
     * otherwise the list size; e.g. [X, uff_efatturapa] gives 1, [X, Y] gives 2.
     */
    int containsUff_eFatturaPA(Datum amm_ou)
    {
        //restituisce l'indice dell'ufficio generico, o il numero di uffici se non c'è
        int i=0;
        for(OU ou : amm_ou.oU)
        {
            if(ou.desOu.equalsIgnoreCase("Uff_eFatturaPA"))
                return i;
            ++i;
        }
        return i;
    }

    void sceltaUfficio(final SFECF sfe, final int amm_index)
    {
        // A single office is taken as index 0 without showing any dialog.
        if (sfe.data.get(amm_index).oU.size()==1) //se c'è solo una mettilo in automatico e procedi
            recuperaAmministrazione(sfe, amm_index, 0);
        else
        {
            //se uno dei due uffici è quello generico, scegli l'altro
            if(sfe.data.get(amm_index).oU.size()==2)
            {
                // With two offices the result is 0, 1 or 2.
                int i = containsUff_eFatturaPA(sfe.data.get(amm_index));
                // A result below 2 means one office is the "Uff_eFatturaPA" one, so the other is
                // chosen: 0 gives 1, 1 gives 0. A result of 2 falls through to the picker.
                if(i<2) {
                    recuperaAmministrazione(sfe, amm_index, i==0?1:0);
                    return;
                }
            }
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.ipa_scelta_dlg);
            ((TextView)dialog.findViewById(R.id.text)).setText(R.string.selezioneare_ufficio);
            final Spinner scelta = (Spinner) dialog.findViewById(R.id.scelta);

            // Labels are added in oU order, so the spinner position is the index into oU.
            ArrayList<String> lst = new ArrayList<>();
            for(OU ou : sfe.data.get(amm_index).oU)
                lst.add(ou.desOu);
            String[] labels = lst.toArray(new String[lst.size()]);

            ArrayAdapter<String> lineItemStringArrayAdapter =
                    new ArrayAdapter<String>(PosApplication.getInstance(), R.layout.gray_spinner_layout, labels);
            lineItemStringArrayAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
            scelta.setAdapter(lineItemStringArrayAdapter);

            final Button b = (Button)dialog.findViewById(R.id.scelta_ok_btn);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the picker closes here; ipaDialog stays open until the AMM fetch
                    // succeeds.
                    dialog.dismiss();
                    recuperaAmministrazione(sfe, amm_index, scelta.getSelectedItemPosition());
                }
            });

            dialog.show();
        }
    }


    /**
     * Same rule as the Datum overload but over the SFE list: index of the first "Uff_eFatturaPA"
     * entry ignoring case, or the list size if none.
     */
    int containsUff_eFatturaPA(List<com.ixvibex.IPA.SFE.Datum> amm_ou)
    {
        //restituisce l'indice dell'ufficio generico, o il numero di uffici se non c'è
        int i=0;
        for(com.ixvibex.IPA.SFE.Datum ou : amm_ou)
        {
            if(ou.desOu.equalsIgnoreCase("Uff_eFatturaPA"))
                return i;
            ++i;
        }
        return i;
    }

    /**
     * The AMM is already fetched here, so no network call follows; every path that reaches the
     * listener dismisses ipaDialog first and passes an index into sfe.data.
     */
    void sceltaUfficio(final AMM amm, final SFE sfe)
    {
        // One office is reported as index 0 without a picker.
        if (sfe.data.size()==1) //se c'è solo una mettilo in automatico e procedi
        {
            ipaDialog.dismiss();

            if(listener!=null) {
                listener.onIndicePADone(amm, sfe,0);
            }
        }
        else
        {
            //se uno dei due uffici è quello generico, scegli l'altro
            if(sfe.data.size()==2)
            {
                int i = containsUff_eFatturaPA(sfe.data);
                // Below 2 means the other of the two offices is chosen, as in the SFECF overload.
                if(i<2) {

                    ipaDialog.dismiss();

                    if(listener!=null) {
                        listener.onIndicePADone(amm, sfe, i == 0 ? 1 : 0);
                    }
                    return;
                }
            }
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            dialog.setContentView(R.layout.ipa_scelta_dlg);
            ((TextView)dialog.findViewById(R.id.text)).setText(R.string.selezioneare_ufficio);
            final Spinner scelta = (Spinner) dialog.findViewById(R.id.scelta);

            ArrayList<String> lst = new ArrayList<>();
            // Labels follow sfe.data order so the spinner position maps straight to an index into
            // sfe.data.
            for(com.ixvibex.IPA.SFE.Datum ou : sfe.data)
                lst.add(ou.desOu);
            String[] labels = lst.toArray(new String[lst.size()]);

            ArrayAdapter<String> lineItemStringArrayAdapter =
                    new ArrayAdapter<String>(PosApplication.getInstance(), R.layout.gray_spinner_layout, labels);
            lineItemStringArrayAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
            scelta.setAdapter(lineItemStringArrayAdapter);

            final Button b = (Button)dialog.findViewById(R.id.scelta_ok_btn);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the picker and ipaDialog close before the listener runs.
                    dialog.dismiss();
                    ipaDialog.dismiss();

                    if(listener!=null) {
                        listener.onIndicePADone(amm, sfe,scelta.getSelectedItemPosition());
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * With one entry goes straight to sceltaUfficio with index 0; otherwise shows a picker of the
     * entries' codAmm values, in sfe.data order, and passes the chosen position on.
     */
    void sceltaAmministrazione(final SFECF sfe)
    {
        if (sfe.data.size()==1) //se c'è solo un'amministrazione mettila in automatico e procedi
            sceltaUfficio(sfe, 0);
        else
        {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.ipa_scelta_dlg);
            ((TextView)dialog.findViewById(R.id.text)).setText(R.string.selezioneare_ente);
            final Spinner scelta = (Spinner) dialog.findViewById(R.id.scelta);
            ArrayList<String> lst = new ArrayList<>();
            for(Datum amm : sfe.data)
                lst.add(amm.codAmm);
            String[] labels = lst.toArray(new String[lst.size()]);
            ArrayAdapter<String> lineItemStringArrayAdapter =
                    new ArrayAdapter<String>(PosApplication.getInstance(), R.layout.gray_spinner_layout, labels);
            lineItemStringArrayAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
            scelta.setAdapter(lineItemStringArrayAdapter);

            final Button b = (Button)dialog.findViewById(R.id.scelta_ok_btn);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The office step may open a second picker or start the AMM fetch.
                    dialog.dismiss();
                    sceltaUfficio(sfe, scelta.getSelectedItemPosition());
                }
            });

            dialog.show();
        }
    }

    /**
     * Creates and shows the main dialog; each button reads its field's text at click time, and
     * since failures only show alerts the dialog stays open for another try.
     */
    public void enterIPACode() {
        ipaDialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        ipaDialog.setContentView(R.layout.ipa_dlg);

        final EditText cf = (EditText)ipaDialog.findViewById(R.id.cod_fisc);
        ImageButton cfBtn = (ImageButton) ipaDialog.findViewById(R.id.cod_fisc_btn);
        cfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The SFECF is only delivered when the lookup succeeded with at least one item, so
                // sceltaAmministrazione can index sfe.data.
                getSFE_CF(IPAComm.getInstance().getService(), cf.getText().toString(), new OnCompleteAction() {
                    @Override
                    public void onComplete(Object result) {

                        sceltaAmministrazione((SFECF)result);
                    }
                });
            }
        });

        final EditText ammEt = (EditText)ipaDialog.findViewById(R.id.cod_amm);
        ImageButton ammBtn = (ImageButton) ipaDialog.findViewById(R.id.cod_amm_btn);
        ammBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The SFE request starts only after the AMM lookup succeeds, and it re-reads
                // ammEt's text at that moment.
                getAMM(IPAComm.getInstance().getService(), ammEt.getText().toString(), new OnCompleteAction() {
                    @Override
                    public void onComplete(final Object amm) {
                        // A failure here leaves the AMM unused and ipaDialog open.
                        getSFE(IPAComm.getInstance().getService(),  ammEt.getText().toString(), new OnCompleteAction() {
                            @Override
                            public void onComplete(Object sfe) {
                                sceltaUfficio((AMM)amm, (SFE)sfe);
                            }
                        });
                    }
                });
            }
        });

        final EditText ouET = (EditText)ipaDialog.findViewById(R.id.cod_uni_ou);
        ImageButton ouBtn = (ImageButton) ipaDialog.findViewById(R.id.cod_uni_ou_btn);
        ouBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The AMM lookup uses the codAmm taken from the OU result, not anything typed by
                // the user.
                getOU(IPAComm.getInstance().getService(), ouET.getText().toString(), new OnCompleteAction() {
                    @Override
                    public void onComplete(final Object ou) {
                        // Both records must be fetched before the dialog closes; either failure
                        // shows an alert and stops the chain.
                        getAMM(IPAComm.getInstance().getService(),  ((OUCODUNI)ou).data.codAmm, new OnCompleteAction() {
                            @Override
                            public void onComplete(Object amm) {
                                ipaDialog.dismiss();

                                if(listener!=null) {
                                    listener.onIndicePADone((OUCODUNI)ou, (AMM)amm);
                                }
                            }
                        });
                    }
                });
            }
        });

        ipaDialog.show();
    }

    /**
     * Called only on a successful lookup with the typed response body passed as Object; each
     * caller casts it back to the type its request returns.
     */
    public interface OnCompleteAction
    {
        void onComplete(Object result);
    }

    /**
     * Sends cod_amm plus the AUTH_ID stored in PosPreferences, takes the first emission and
     * switches to the main thread so alerts and dialogs can be shown. Success needs an HTTP
     * success, codErr 0 and numItems above 0; codErr 0 with numItems 0 shows the nessuna_ou_per
     * text followed by the code, any other codErr shows descErr, an HTTP failure shows the
     * response message and any thrown error shows ipa_ana_not_found. No failure calls onOkAction.
     */
    void getSFE(final IPAApiEnpointInterface apiService,
                final String cod_amm, final OnCompleteAction onOkAction) {

        apiService.sfe(cod_amm, PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREFERENCE_IPA_AUTH_ID))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<SFE>>() {
                    @Override
                    public void call(Response<SFE> responseSFE) {
                        // The body is read before the status check but used only inside the
                        // success branch.
                        SFE sfeResult = responseSFE.body();

                        if (responseSFE.isSuccessful()) {
                            if (sfeResult.result.codErr == 0 && sfeResult.result.numItems > 0) {
                                if (onOkAction != null) {
                                    onOkAction.onComplete(sfeResult);
                                }
                            } else {

                                // Reached when codErr is nonzero or numItems is zero or below;
                                // only the zero-items case gets the code-specific message.
                                if (sfeResult.result.codErr == 0 &&
                                        sfeResult.result.numItems == 0) {

                                    Utils.genericAlert(context, context.getString(R.string.nessuna_ou_per) + " " +
                                            cod_amm);
                                }
                                else {
                                    Utils.genericAlert(context, sfeResult.result.descErr);
                                }
                            }
                        } else {
                            Utils.genericAlert(context, responseSFE.message());
                        }

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Utils.genericAlert(context, context.getString(R.string.ipa_ana_not_found));
                    }
                });
    }

    /**
     * Same request, result and error handling as getSFE, but against the sfe_cf call and quoting
     * cod_fisc in the no-items message.
     */
    void getSFE_CF(final IPAApiEnpointInterface apiService,
                final String cod_fisc, final OnCompleteAction onOkAction) {

        apiService.sfe_cf(cod_fisc, PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREFERENCE_IPA_AUTH_ID))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<SFECF>>() {
                    @Override
                    public void call(Response<SFECF> responseSFE) {
                        SFECF sfeResult = responseSFE.body();

                        if (responseSFE.isSuccessful()) {
                            if (sfeResult.result.codErr == 0 && sfeResult.result.numItems > 0) {
                                if (onOkAction != null) {
                                    onOkAction.onComplete(sfeResult);
                                }
                            } else {

                                if (sfeResult.result.codErr == 0 &&
                                        sfeResult.result.numItems == 0) {

                                    Utils.genericAlert(context, context.getString(R.string.nessuna_ou_per) + " " +
                                            cod_fisc);
                                }
                                else {
                                    Utils.genericAlert(context, sfeResult.result.descErr);
                                }
                            }
                        } else {
                            Utils.genericAlert(context, responseSFE.message());
                        }

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Utils.genericAlert(context, context.getString(R.string.ipa_ana_not_found));
                    }
                });
    }

    /**
     * Same handling as getSFE for the amm call; the no-items message uses nessuna_amm_per followed
     * by the code.
     */
    void getAMM(final IPAApiEnpointInterface apiService, final String amm, final OnCompleteAction onOkAction)
    {
        apiService.amm(amm, PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                        PosPreferences.PREFERENCE_IPA_AUTH_ID))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<AMM>>() {
                    @Override
                    public void call(Response<AMM> responseAMM) {
                        AMM ammResult = responseAMM.body();

                        if (responseAMM.isSuccessful()) {
                            if (ammResult.result.codErr == 0 && ammResult.result.numItems > 0) {
                                if (onOkAction != null) {
                                    onOkAction.onComplete(ammResult);
                                }
                            } else {

                                if (ammResult.result.codErr == 0 &&
                                        ammResult.result.numItems == 0) {

                                    Utils.genericAlert(context, context.getString(R.string.nessuna_amm_per) + " " +
                                            amm);
                                }
                                else {
                                    Utils.genericAlert(context, ammResult.result.descErr);
                                }
                            }
                        } else {
                            Utils.genericAlert(context, responseAMM.message());
                        }

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable){
                        //Something went wrong
                        Utils.genericAlert(context, context.getString(R.string.ipa_ana_not_found));
                    }
                });
    }

    /**
     * Same handling as getSFE for the ou_coduni call, quoting ouCode in the no-items message.
     */
    void getOU(final IPAApiEnpointInterface apiService, final String ouCode, final OnCompleteAction onOkAction)
    {
        apiService.ou_coduni(ouCode, PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                        PosPreferences.PREFERENCE_IPA_AUTH_ID))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<OUCODUNI>>() {
                    @Override
                    public void call(Response<OUCODUNI> responseOUCODUNI) {
                        OUCODUNI responseOUCODUNIResult = responseOUCODUNI.body();

                        if (responseOUCODUNI.isSuccessful()) {
                            // On success OUCODUNI.data carries the codAmm used by the follow-up
                            // AMM lookup in enterIPACode.
                            if (responseOUCODUNIResult.result.codErr == 0 && responseOUCODUNIResult.result.numItems > 0) {
                                if (onOkAction != null) {
                                    onOkAction.onComplete(responseOUCODUNIResult);
                                }
                            } else {

                                if (responseOUCODUNIResult.result.codErr == 0 &&
                                        responseOUCODUNIResult.result.numItems == 0) {

                                    Utils.genericAlert(context, context.getString(R.string.nessuna_ou_per) + " " +
                                            ouCode);
                                }
                                else {
                                    Utils.genericAlert(context, responseOUCODUNIResult.result.descErr);
                                }
                            }
                        } else {
                            Utils.genericAlert(context, responseOUCODUNI.message());
                        }

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //Something went wrong
                        Utils.genericAlert(context, context.getString(R.string.ipa_ana_not_found));
                    }
                });
    }
}
