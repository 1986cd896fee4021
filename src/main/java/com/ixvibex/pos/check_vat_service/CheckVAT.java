/*
 * Looks up a VAT code through IDHcheckVatBinding and passes the trader's name and split address to
 * a CheckVATListener. searchCode starts a lookup with no UI, while enterCode opens a dialog whose
 * OK button starts one from the typed country and code. Both set the interactive flag that
 * Completed reads later. Completed is the IDHIServiceEvents callback: in interactive mode,
 * failures and empty matches appear as alert dialogs; otherwise they reach the listener with
 * "exception" or a null company name.
 */
package com.ixvibex.pos.check_vat_service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;

public class CheckVAT implements IDHIServiceEvents {
    
    /**
     * Set from the dialog fields on each OK click and passed back to the listener by Completed.
     */
    String vatCode, country;
    
    /**
     * Chooses how Completed reports failures and empty matches; whichever entry point ran last
     * sets it.
     */
    boolean interactive;
    /**
     * Created by enterCode and dismissed by Completed only after a match, so it stays open after
     * an error or an empty match.
     */
    Dialog codeDialog;
    Context context;
    CheckVATListener listener;
    
    public interface CheckVATListener {
        public void onCheckVATDone(String vatCode,
                String companyName, String addr1, String addr2,
                String province, String cap, String country);
    }
    
    public CheckVAT(Context context, CheckVATListener listener) {
    	super();
    	this.context = context;
        this.listener = listener;
    }

    @Override
    public void Starting() {

    }

    @Override
    public void Completed(IDHOperationResult result) {
        // A non-null Exception means the lookup failed; interactive mode casts context to Activity
        // to build the alert.
        if(result.Exception!=null) {
            if(interactive) {
                AlertDialog.Builder ad = new AlertDialog.Builder((Activity) context);
                ad.setMessage(result.Exception.getLocalizedMessage())
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ;
                            }
                        });
                ad.create().show();
            } else if(listener!=null) {
                listener.onCheckVATDone(vatCode,
                    "exception", null, null, null, null, country);
            }
        } else {
            // The lookup counts as no match when the result is null, or its traderName is null,
            // empty or the placeholder "---".
            if (result.Result == null || ((IDHcheckVatApproxResponse) result.Result).traderName == null || 
                    ((IDHcheckVatApproxResponse) result.Result).traderName.length()==0 ||
                    ((IDHcheckVatApproxResponse) result.Result).traderName.equals("---")) {
                if(interactive) {
                    AlertDialog.Builder ad = new AlertDialog.Builder((Activity) context);
                    ad.setMessage(context.getString(R.string.none_found))
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ;
                                }
                            });
                    ad.create().show();
                } else if(listener!=null) {
                    listener.onCheckVATDone(vatCode,
                        null, null, null, null, null, country);
                }
            } else {
            	if(codeDialog!=null) codeDialog.dismiss();
                IDHcheckVatApproxResponse resp = (IDHcheckVatApproxResponse) result.Result;
                String companyName = resp.traderName,
                    addr1 = null, addr2 = null, cap = null, province = null;
                // Line one of traderAddress, trimmed, becomes addr1; line two is split on single
                // spaces.
                String[] lines = resp.traderAddress.split("\n");
                if(lines.length>0) addr1 = lines[0].trim();
                // second line: first token, middle words, last token
                if(lines.length>1) {
                    String[] parts = lines[1].split(" ");
                    // With three or more tokens, e.g. "00100 ROMA RM", cap is "00100", province is
                    // "RM" and addr2 is the middle tokens joined by spaces, "ROMA". With fewer
                    // tokens, cap, province and addr2 stay null.
                    if(parts.length>=3) {
                        cap = parts[0];
                        province = parts[parts.length-1];
                        StringBuilder sb = new StringBuilder();
                        for(int i=1; i<parts.length-1; i++) {
                            sb.append(parts[i]);
                            if(i!=parts.length-2) sb.append(" ");
                        }
                        addr2 = sb.toString();
                    }
                }

                if(listener!=null) {
                    // A match is reported only to the listener, even in interactive mode; note the
                    // argument order name, addr1, addr2, province, cap.
                    listener.onCheckVATDone(vatCode,
                        companyName, addr1, addr2, province, cap, country);

                }
            }
        }
    }

    public void searchCode(String country, String vatCode) {
        interactive = false;
        // A new binding is made for each lookup and given this object as its IDHIServiceEvents
        // receiver.
        IDHcheckVatBinding binding = new IDHcheckVatBinding(this);
        binding.checkVatApproxAsync(country, vatCode, null, null, null, null, null, null, null);
    }
    
    public void enterCode() {
        interactive = true;
        // custom dialog
        codeDialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        codeDialog.setContentView(R.layout.euro_vat_dlg);
        // Fiscal builds prefill the country field with "IT".
        if (Platform.isFiscalVersion()) {
			EditText et = (EditText) codeDialog.findViewById(R.id.country);
			et.setText("IT");
        }
        Button select = (Button) codeDialog.findViewById(R.id.scelta_ok_btn);
        // if button is clicked, start the lookup with the entered data
        select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Values are read at click time, so the user can correct the input and
                        // click again while the dialog stays open.
                        vatCode = ((EditText) codeDialog.findViewById(R.id.vat_code)).getText().toString();
                        country = ((EditText) codeDialog.findViewById(R.id.country)).getText().toString();
                        IDHcheckVatBinding binding = new IDHcheckVatBinding(CheckVAT.this);
                        binding.checkVatApproxAsync(country, vatCode, null, null, null, null, null, null, null);
                    }
                });
        codeDialog.show();
    }

}
