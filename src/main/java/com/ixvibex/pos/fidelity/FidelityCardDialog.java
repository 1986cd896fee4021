/*
 * Shows one fidelity card in a full-screen dialog where the operator creates or edits it: its
 * profile, card types (corporate, prepaid, points), credit, points, daily maximum and linked
 * customer. From here the operator can also reload credit, redeem awards, print the newest listed
 * operation and delete the card. The widgets write straight into the shared fidelityCard object,
 * and background tasks persist it and reload the operations list into the shared operations field.
 * Pressing OK may first create a customer from the search text on a background thread, then
 * finalizeSaveCard records any typed credit change as a reload, copies points and daily maximum,
 * and saves the card before notifying the listener. Credit reloads go through
 * RegisterCreditReloadAsyncTask, which may issue a commercial document whose printer response
 * saves the operation.
 */
package com.ixvibex.pos.fidelity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.fidelity.FidelityHelper;
import com.ixvibex.pos.admin.tickets.TicketList;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.SelectedTicketList;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Operator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;

/**
 * Edits a single card held in fidelityCard; every widget listener and task mutates that object in
 * place, and it reaches the database only through the save tasks.
 */
public class FidelityCardDialog extends DialogFragment
implements FidelityCardLoadDialog.CreditChangedListener
{

	/**
	 * May be null; every notification site checks it before calling.
	 */
	FidelityCardListener listener;
	FragmentActivity activity;
	/**
	 * Used as the code of a newly created card and shown in short form in the header.
	 */
	String cardCode;
	/**
	 * Null on entry means a new card is being created; onCreateDialog then replaces it with a
	 * fresh card built from cardCode.
	 */
	FidelityCard fidelityCard;
	FidelityProfiles fidelityProfiles;
	CustomerList customerList;

	Spinner profileSpinner;
	FrameLayout spinnerAwardLayout;
	Spinner awardSpinner;
	PosEditText creditEditText;
	PosEditText pointsEditText;
	PosEditText maxDayText;
	Button deleteCardButton;
    CheckBox corporateCard;
	CheckBox prePaidCard;
	CheckBox pointsCard;
	OperationsAdapter operationsAdapter;
	Button printLastOperationButton;
	/**
	 * Replaced wholesale by LoadOperationsAsyncTask on success; read by OperationsAdapter and by
	 * the print-last-operation button.
	 */
	FidelityOperations operations;
	/**
	 * Only matters when an existing card is saved: it picks fidelityCardCharged over
	 * fidelityCardDone.
	 */
	boolean forChargePurpose;
	AutoCompleteTextView searchForm;

	Operator operator;
	
	SpinnerClickAdapter awardSpinnerAdapter;
	/**
	 * Set when no card was passed in; it changes which delete task runs, which listener callback
	 * fires, how closeBill computes the refund and whether the card is saved after a fiscal
	 * reload.
	 */
	boolean cardNew=false;
    /**
     * This class never reassigns it, so a credit change typed directly into the field is always
     * registered with payment index 1.
     */
    int paymentTypeLastCharge = 1;

	/**
	 * Leaves every field unset; the dialog depends on the argument constructor to supply activity,
	 * card data, profiles, customers and operator before onCreateDialog runs.
	 */
	public FidelityCardDialog() {
		// Required empty public constructor
	}
	
	public FidelityCardDialog(FragmentActivity activity, String cardCode, FidelityCard fidelityCard, FidelityProfiles fidelityProfiles, CustomerList customerList, boolean forChargePurpose, Operator operator) {
		this.activity = activity;
		this.cardCode = cardCode;
		this.fidelityCard = fidelityCard;
		this.fidelityProfiles = fidelityProfiles;
		this.customerList = customerList;
		this.forChargePurpose = forChargePurpose;
		this.operator = operator;
	}
	
	public void setFidelityCardListener(FidelityCardListener listener) {
		this.listener = listener;
	}
		
	@Override
	public void onStart() {
	    super.onStart();    //super.onStart() is where dialog.show() is actually called on the underlying dialog, so we have to do it after this point

	    // getDialog can return null when the fragment is not showing as a dialog, so the window is
	    // only resized when one exists.
	    Dialog dialog = getDialog();
	    if (dialog != null)
	    {
	    	int width = ViewGroup.LayoutParams.MATCH_PARENT;
	    	int height = ViewGroup.LayoutParams.MATCH_PARENT;
	    	// Stretches the dialog to the full screen in both directions.
	    	dialog.getWindow().setLayout(width, height);
	    }
	    
	    final AlertDialog alertDialog = (AlertDialog) getDialog();
		if(alertDialog != null) {
			// The builder registered OK with a null listener; replacing the click listener on the
			// button itself keeps AlertDialog from dismissing automatically, so validation or a
			// failed save can leave the dialog open.
			Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// save customer only if explicitly requested
					if(!searchForm.getText().toString().isEmpty()) {
						// A customer is created only when the card has none yet and the
						// save-customer box is ticked; saveCustomer touches the database, so it
						// runs in doInBackground, and finalizeSaveCard runs afterwards in
						// onPostExecute on the UI thread.
						if(fidelityCard.getCustomerId() == 0 && ((CheckBox)alertDialog.findViewById(R.id.fidelity_save_customer_chk)).isChecked()) {
							new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
									saveCustomer();
									return null;
								}
								@Override
								protected void onPostExecute(Void result) {
									finalizeSaveCard();
								}
							}.execute();
							// Returns here so finalizeSaveCard is not also run synchronously;
							// onPostExecute runs it once the customer exists.
							return;
						}
					}
					
					// Covers an empty search field, a card that already has a customer and an
					// unticked save-customer box.
					finalizeSaveCard();
				}
			});
		}
	}

	/**
	 * Validates, folds the edited fields into fidelityCard and starts the final save; it must run
	 * on the UI thread because it reads widgets and starts AsyncTasks.
	 */
	void finalizeSaveCard() {
		// A corporate card cannot be saved without customer text; the dialog stays open after the
		// toast.
		if(searchForm.getText().toString().isEmpty() && fidelityCard.isCorporate()) {
			Toast.makeText(activity, R.string.corporate_card_require_customer, Toast.LENGTH_LONG).show();
			return;
		}
		
		// A typed credit change becomes a reload of the difference: with 10 stored and 25 typed,
		// onCreditReloaded receives 15 and raises amount to 25; with 10 stored and 4 typed it
		// receives -6.
		if(!creditEditText.isEqual(fidelityCard.amount)) {
            onCreditReloaded(paymentTypeLastCharge, creditEditText.getValue() - fidelityCard.amount, 0f, null, null);
		}
		
		// Points and daily maximum are copied as typed, with no operation record.
		fidelityCard.points = pointsEditText.getValue();
		fidelityCard.dailyMax = maxDayText.getValue();
		
        // clear the customer when the search field is empty
        if(searchForm.getText().toString().isEmpty())
            fidelityCard.setCustomerId(0);
        
        // Both this task and any reload started above use AsyncTask.execute, which by default runs
        // tasks one at a time in the order they were started.
        new SaveCardAndDismissAsyncTask().execute();
	}
	
	/**
	 * Hides the credit, points, operations and daily-maximum sections, then shows each one the
	 * card flags call for; for example a card that is only corporate shows just the daily maximum,
	 * and a prepaid-plus-points card shows credit, points and operations.
	 */
	void setLayout(View view)
	{
		view.findViewById(R.id.creditLayout).setVisibility(View.GONE);
		view.findViewById(R.id.pointsLayout).setVisibility(View.GONE);
		view.findViewById(R.id.operationsLayout).setVisibility(View.GONE);
		view.findViewById(R.id.maxDayLayout).setVisibility(View.GONE);
		if(fidelityCard.isCorporate())
			view.findViewById(R.id.maxDayLayout).setVisibility(View.VISIBLE);
		if(fidelityCard.isPrePaid()) {
			view.findViewById(R.id.creditLayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.operationsLayout).setVisibility(View.VISIBLE);
		}
		if(fidelityCard.isPointsCard()) {
			view.findViewById(R.id.pointsLayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.operationsLayout).setVisibility(View.VISIBLE);
		}
	}
	
    /**
     * Builds the whole view, wires every widget to fidelityCard, starts the operations load and
     * returns an AlertDialog whose OK handler is attached later in onStart.
     */
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
    {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fidelity_card_dialog, null);

		// Needs at least one entry in fidelityProfiles, since a new card takes the first profile's
		// id; the other constructor arguments are fixed starting values.
		if(fidelityCard == null)
		{
			view.findViewById(R.id.cardNew).setVisibility(View.VISIBLE);
			fidelityCard = new FidelityCard(fidelityProfiles.items.get(0).id, 0, cardCode, 0, 0, 0, false, true, true);
			cardNew = true;
		}
		else {
			view.findViewById(R.id.cardNew).setVisibility(View.GONE);
		}
		// Applies the custom font to the root view and, by the look of the call, to the views
		// under it.
		FontUtils.setCustomFont(view.findViewById(R.id.fidelity_card_root));
		((TextView)view.findViewById(R.id.cardCode)).setText(FidelityCard.getShortCode(cardCode));
		
		// Add action buttons
		builder.setView(view)
				.setPositiveButton(R.string.ok, null);
		
		((ImageButton)view.findViewById(R.id.add_credit_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
                // The load dialog reports back through onCreditReloaded, since this fragment is
                // its CreditChangedListener.
                FidelityCardLoadDialog dialog = new FidelityCardLoadDialog(fidelityCard);
                dialog.setListener(FidelityCardDialog.this);
                dialog.show(activity.getSupportFragmentManager(), "fidelity");
			}
		});
		
		// Spinner positions follow the order of fidelityProfiles, which is why the selection
		// listener maps a position straight back to items.get(position).id.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_layout, fidelityProfiles.getProfileNames());
		profileSpinner = ((Spinner)view.findViewById(R.id.spinnerProfile));
		profileSpinner.setAdapter(dataAdapter);
		profileSpinner.setSelection(fidelityProfiles.getProfilePosition(fidelityCard.getProfileId()));
		// Spinner also calls onItemSelected for the initial selection, which just writes back the
		// same profile id.
		profileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int profilePosition, long id) {
				fidelityCard.setProfileId(fidelityProfiles.items.get(profilePosition).id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
				
		// Must be assigned before updateAwardSpinner, which clears and refills this layout.
		spinnerAwardLayout = ((FrameLayout)view.findViewById(R.id.spinnerAwardLayout));
		// inizializza i premi disponibili
		updateAwardSpinner();
		
		creditEditText = (PosEditText) view.findViewById(R.id.cardAmount);
		creditEditText.setText(Utils.formatPrice((float) fidelityCard.amount));

		pointsEditText = (PosEditText) view.findViewById(R.id.cardPoints);
		// Points are shown as a whole number, dropping any fractional part.
		pointsEditText.setText("" + (int) fidelityCard.points);
		// the operator needs the Modify Archives permission to edit credit and points
        if(operator.getModificaArchivi()==0){
			creditEditText.setEnabled(false);
			pointsEditText.setEnabled(false);
        } else {
			creditEditText.setEnabled(true);
			pointsEditText.setEnabled(true);
		}

		// The three card-type boxes keep two rules: at least one type stays selected, and a
		// corporate card needs an existing customer and the excess category. A rejected change is
		// undone with setChecked, which calls the same listener again with the opposite value.
		corporateCard = (CheckBox)view.findViewById(R.id.corporateCard);
		corporateCard.setChecked(fidelityCard.corporate);
		corporateCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String eccedenzaCardCat = getString(R.string.eccedenza_card);
                // Turning on corporate is refused while no category named by eccedenza_card
                // exists; the box is unticked and an explanatory dialog is shown.
                if(isChecked && !CategoryList.exist(eccedenzaCardCat)) {
                    buttonView.setChecked(false);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder
                            .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    dialogBuilder.setTitle(R.string.corporate_card_payment);
                    dialogBuilder.setMessage(R.string.eccedenza_card_category_must_be_defined);
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                }
                else if(!isChecked && !fidelityCard.isPrePaid() && !fidelityCard.isPointsCard()) {
					Toast.makeText(activity, R.string.corporate_or_pre_paid_or_points_card_must_be_selected, Toast.LENGTH_LONG).show();
					corporateCard.setChecked(true);
				}
				else if(isChecked && fidelityCard.getCustomerId() == 0) {
					Toast.makeText(activity, R.string.corporate_card_require_customer, Toast.LENGTH_LONG).show();
					corporateCard.setChecked(false);
				} else if (isChecked && fidelityCard.isPointsCard() && !fidelityCard.isPrePaid()){
					// Corporate is set first, so the points box's listener sees a corporate card and
					// lets the points go.
					fidelityCard.corporate = isChecked;
					// A corporate card cannot be points-only, so ticking corporate on a
					// points-only card drops points; the points box's listener then sees a
					// corporate card and takes its else branch.
					fidelityCard.pointsCard = false;
					pointsCard.setChecked(fidelityCard.pointsCard);
					setLayout(view);
				} else {
					// Reached when corporate is ticked with a customer and the card is not
					// points-only, or unticked while another type remains.
					fidelityCard.corporate = isChecked;
					setLayout(view);
				}
			}
		});
		
		prePaidCard = (CheckBox)view.findViewById(R.id.prePaidCard);
		prePaidCard.setChecked(fidelityCard.prePaid);
		prePaidCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// On a corporate card points require prepaid, so unticking prepaid also unticks
				// points; for example corporate+prepaid+points becomes corporate only.
				if(!isChecked && fidelityCard.isCorporate())
				{
					fidelityCard.pointsCard = false;
					pointsCard.setChecked(fidelityCard.pointsCard);
					fidelityCard.prePaid = isChecked;
					setLayout(view);
				}
				else if(!isChecked && !fidelityCard.isCorporate() && !fidelityCard.isPointsCard()) {
					Toast.makeText(activity, R.string.corporate_or_pre_paid_or_points_card_must_be_selected, Toast.LENGTH_LONG).show();
					prePaidCard.setChecked(true);
				}else {
					fidelityCard.prePaid = isChecked;
					setLayout(view);
				}
			}
		});

		pointsCard = (CheckBox)view.findViewById(R.id.pointsCard);
		pointsCard.setChecked(fidelityCard.pointsCard);
		pointsCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking points on a corporate card forces prepaid on too; setting the prepaid
				// box re-enters its listener with true, which just stores the flag.
				if(isChecked && fidelityCard.isCorporate())
				{
					fidelityCard.prePaid = true;
					prePaidCard.setChecked(fidelityCard.prePaid);
					fidelityCard.pointsCard = isChecked;
					setLayout(view);
				}
				else if(!isChecked && !fidelityCard.isCorporate() && !fidelityCard.isPrePaid()) {
					Toast.makeText(activity, R.string.corporate_or_pre_paid_or_points_card_must_be_selected, Toast.LENGTH_LONG).show();
					pointsCard.setChecked(true);
				}else {
					fidelityCard.pointsCard = isChecked;
					setLayout(view);
				}
			}
		});

		// The adapter constructor replaces operations with an empty list; refresh then loads the
		// card's operations in the background.
		operationsAdapter = new OperationsAdapter();
		((ListView) view.findViewById(R.id.listView)).setAdapter(operationsAdapter);
		operationsAdapter.refresh();
		
		maxDayText = (PosEditText) view.findViewById(R.id.maxDay);
		maxDayText.setText(Utils.formatPrice((float) fidelityCard.dailyMax));
		
		// Sets initial section visibility from the flags loaded above.
		setLayout(view);
		
		deleteCardButton = (Button)view.findViewById(R.id.deleteCardButton);
		deleteCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// In the fiscal version deletion goes through closeBill, so remaining credit is
				// refunded with a credit note first; otherwise the card is deleted directly.
				new AlertDialog.Builder(activity)
						.setMessage(activity.getString(R.string.confirm_delete_card))
						.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(Platform.isFiscalVersion()) {
							closeBill(fidelityCard.code);
						}
						else
							deleteCard();
					}
				}).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).show();
			}
		});
		
		printLastOperationButton = (Button)view.findViewById(R.id.PrintLastOperationButton);
		// Printing runs on its own background thread; it takes the first item in operations.items
		// with type 0 to 3 and prints it with the matching label, so what counts as the last
		// operation is whatever the load placed first. Other types are skipped, and an empty list
		// prints nothing.
		printLastOperationButton.setOnClickListener(view1 -> Executors.newSingleThreadExecutor().execute(()->{
            for(FidelityOperation op : operations.items) {
                if (op.type == 0) {
                    // Credit operations use a decimal format such as "%.2f" when numero_decimali
                    // is 2; the point operations below use "%d".
                    op.print(activity, activity.getResources().getString(R.string.load_credit), "%." + Configs.numero_decimali + "f");
                    return;
                } else if (op.type == 1) {
                    op.print(activity, activity.getResources().getString(R.string.unload_credit), "%." + Configs.numero_decimali + "f");
                    return;
                } else if (op.type == 2) {
                    op.print(activity, activity.getResources().getString(R.string.unload_points), "%d");
                    return;
                } else if (op.type == 3) {
                    op.print(activity, activity.getResources().getString(R.string.load_points), "%d");
                    return;
                }
            }
        }));
		
		// Runs after fidelityCard is settled so the search field can be prefilled with the card's
		// customer.
		initSearch(view);

        // Create the AlertDialog object and return it
		return builder.create();
	}
	
	/**
	 * A new card has no card row yet, so only its operations are deleted (for example reloads
	 * registered before the first save); an existing card row is deleted through
	 * FidelityCard.delete.
	 */
	void deleteCard()
	{
		if(cardNew)
			new DeleteCardOperationsAsyncTask(fidelityCard.code).execute();
		else
			new DeleteCardAsyncTask(fidelityCard.code).execute();
	}
	
	/**
	 * Works out how much credit to refund before deleting. A new card sums the values of its
	 * stored operations, e.g. 20 and -5 give 15; an existing card uses the amount reloaded from
	 * the database, not the one in memory. A positive amount issues a credit note on tender 0 and
	 * deletes only after the printer confirms; zero or less deletes straight away.
	 */
	public void closeBill(String fidCode) {
        double returnValue = 0;
        if (cardNew) {
            for(FidelityOperation op : FidelityOperations.loadOperations(activity, fidCode))
                returnValue += op.value;
        }
        else {
            FidelityCard deleteCard = FidelityCard.loadCard(activity, fidCode);
            if (deleteCard != null)
                returnValue = deleteCard.amount;
        }
        if (returnValue > 0) {
            // Tender 0 from TenderTable supplies the payment index and description used for the
            // refund.
            TenderItem cash = new TenderTable().getTender(0);
            POSBillItemList posBillItemList = FidelityHelper.returnPosBillList(activity, returnValue, cash.paymentIndex, cash.paymentDescription);
            PaymentDoc paymentDoc = PaymentDoc.createInstance();
            paymentDoc.setReturnInfo(ReturnInfo.create());
            paymentDoc.setContext(activity);
            paymentDoc.setPosBillItemList(posBillItemList);
            paymentDoc.setOperator(operator);
            paymentDoc.getReturnInfo().setSelectedDate(new Date());
            // The deletion itself is triggered from this listener once the credit note succeeds.
            paymentDoc.setListener(new HandleDeletionPrintFResponse());
            paymentDoc.setCreditNoteType(3);
            paymentDoc.setResoType(0);
            paymentDoc.handleCreditNote();
        }
        else {
            deleteCard();
        }
    }
	
	/**
	 * Deletes the stored operations of a card that was never saved, showing a progress dialog
	 * meanwhile.
	 */
	class DeleteCardOperationsAsyncTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog progress;
		String code;
		DeleteCardOperationsAsyncTask(String code)
		{
			this.code = code;
		}
		@Override
		protected void onPreExecute()
		{
			progress = new ProgressDialog(activity);
			progress.show();
		}
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return FidelityOperations.deleteFromDB(activity, code);
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			progress.dismiss();
			// mostra messaggio e chiude il dialog
			if(result) {
                Toast.makeText(activity, getString(R.string.card_deleted), Toast.LENGTH_LONG).show();
                dismiss();
				if(listener != null) listener.fidelityCardDone(fidelityCard);
            }
			else {
				Toast.makeText(activity, getString(R.string.communication_error), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Deletes a saved card row, showing a progress dialog meanwhile, and reports
	 * fidelityCardDeleted on success.
	 */
	class DeleteCardAsyncTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog progress;
		String code;
		DeleteCardAsyncTask(String code)
		{
			this.code = code;
		}
		@Override
		protected void onPreExecute()
		{
			progress = new ProgressDialog(activity);
			progress.show();
		}
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// in caso di tessera nuova non c'è niente da cancellare
			if(cardNew)
				return true;
			
			return FidelityCard.delete(activity, code);
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			progress.dismiss();
			// mostra messaggio e chiude il dialog
			if(result) {
                Toast.makeText(activity, getString(R.string.card_deleted), Toast.LENGTH_LONG).show();
                dismiss();
				if(listener != null) listener.fidelityCardDeleted();
            }
			else {
				Toast.makeText(activity, getString(R.string.communication_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Records the creation of a customer under the modify-archives event for the current operator.
	 */
	private void logCreazioneCliente(String customerName) {
		LogEntry log_entry = LogEntry.createEntry();
		log_entry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		log_entry.operatorId = operator.getId();
		log_entry.description = activity.getString(R.string.create) + " " + activity.getString(R.string.customer) + " " + customerName;
		new POSLog(log_entry, 1);
	}
	
	/**
	 * Called before the amount is increased, so amount + cfr is the balance after the reload; for
	 * example amount 10 and cfr 15 log a resulting credit of 25.
	 */
	private void logReloadCredit(FidelityCard fidelityCard, double cfr) {
        LogEntry logEntry = LogEntry.createEntry();
        logEntry.event = LogEntry.LogEvent.EVENT_FIDELITY;
        logEntry.operatorId = operator.getId();
        logEntry.description = getString(R.string.fidelity_card_reload);
        logEntry.appendDescription(getString(R.string.fidelity_card) + ": " + fidelityCard.code, "<small>");
        logEntry.appendDescription(getString(R.string.amount) + ": " + Utils.formatPrice(cfr), "<small>");
        logEntry.appendDescription(getString(R.string.credit) + ": " +
                        Utils.formatPrice(fidelityCard.amount + cfr), "<small>");
        new POSLog(logEntry, 1);
    }

	/**
	 * Card events reported to the host: created for a new card saved with OK; charged or done for
	 * an existing card saved with OK, chosen by forChargePurpose; deleted after a saved card is
	 * removed; done also after a new card's operations are deleted.
	 */
	public interface FidelityCardListener {
		void fidelityCardCharged(FidelityCard card);

		void fidelityCardCreated(FidelityCard card);

		void fidelityCardDeleted();

		void fidelityCardDone(FidelityCard card);
	}
	
	/**
	 * Final save started by OK: on success it notifies the listener and then dismisses; on failure
	 * it shows an error and keeps the dialog open.
	 */
	class SaveCardAndDismissAsyncTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog progress;
		@Override
		protected void onPreExecute()
		{
			progress = new ProgressDialog(activity);
			progress.show();
		}
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return fidelityCard.saveToDB(activity);
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			progress.dismiss();
			// notifica il listener e chiude il dialog
			if(result) {
                if(listener != null) {
                    if(cardNew)
                        listener.fidelityCardCreated(fidelityCard);
                    else {
                        if(forChargePurpose)
                            listener.fidelityCardCharged(fidelityCard);
                        else
                            listener.fidelityCardDone(fidelityCard);
                    }
                }
				dismiss();
			}
			else
				Toast.makeText(activity, getString(R.string.communication_error), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Saves the card without closing the dialog; used after a reload is registered or reverted.
	 */
	class SaveCardAsyncTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog progress;
		@Override
		protected void onPreExecute()
		{
			progress = new ProgressDialog(activity);
			progress.show();
		}
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return fidelityCard.saveToDB(activity);
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			progress.dismiss();
			if(!result)
				Toast.makeText(activity, getString(R.string.communication_error), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Lists the operations held in the shared operations field; it reads that field on every call,
	 * so swapping in a newly loaded object plus notifyDataSetChanged is enough to redraw.
	 */
	class OperationsAdapter extends BaseAdapter
	{
		OperationsAdapter()
		{
			// inizializza la lista vuota
			operations = new FidelityOperations();
		}
		
		/**
		 * Empties the current list, then starts a background load; if the load fails, operations
		 * stays as the emptied list.
		 */
		public void refresh() {
			// cancella la lista e la ricarica in background
			operations.items.clear();
			new LoadOperationsAsyncTask(this).execute();
		}
		
		@Override
		public int getCount() {
			if(operations == null)
				return  0;
			return operations.items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and fills it from operations.items at this
			// position.
			LinearLayout vi = (LinearLayout) ( (LayoutInflater) FidelityCardDialog.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ).inflate(R.layout.fidelity_operations_list_row, null);
			
			// data e ora
			Date date = new Date(operations.items.get(position).time * 1000L);
			// Operation times are stored in whole seconds (built from currentTimeMillis()/1000),
			// so the row multiplies by 1000 before formatting; 90 becomes 90000 ms.
			DateFormat timeFormatter = android.text.format.DateFormat.getTimeFormat(activity.getApplicationContext());
			DateFormat dateFormatter = android.text.format.DateFormat.getDateFormat(activity.getApplicationContext());
			String formattedTime = dateFormatter.format(date) + " " + timeFormatter.format(date);
			((TextView)vi.findViewById(R.id.opData)).setText(formattedTime);
			
			// tipo operazione
			((TextView)vi.findViewById(R.id.opType)).setText(operations.getOpDescription(operations.items.get(position).type));
			
			// quantità operazione
			((TextView)vi.findViewById(R.id.opQuantity)).setText(Utils.formatPrice((float) operations.items.get(position).value));
			
			// credito finale
			((TextView)vi.findViewById(R.id.opCredit)).setText(Utils.formatPrice((float) operations.items.get(position).totAmount));
			
			// punti finali
			((TextView)vi.findViewById(R.id.opPoints)).setText("" + (int)operations.items.get(position).totPoints);
			
			// premio
			((TextView)vi.findViewById(R.id.opAward)).setText(operations.items.get(position).award);
			
			// colora di rosso i valori negativi
			if(operations.items.get(position).type == 1 || operations.items.get(position).type == 2)
				((TextView)vi.findViewById(R.id.opQuantity)).setTextColor(Color.RED);
			
			return vi;
		}
		
	}
	
	/**
	 * Loads into a fresh FidelityOperations so the field is replaced only after a successful load,
	 * on the UI thread.
	 */
	class LoadOperationsAsyncTask extends AsyncTask<Double, Void, Boolean>
	{
		ProgressDialog progress;
		OperationsAdapter adapter;
		FidelityOperations loaded;
		
		LoadOperationsAsyncTask(OperationsAdapter adapter)
		{
			this.adapter = adapter;
		}
		
		@Override
		protected void onPreExecute()
		{
			progress = new ProgressDialog(activity);
			progress.show();
		}
		@Override
		protected Boolean doInBackground(Double... params)
		{
			loaded = new FidelityOperations();
			return loaded.loadFromDB(activity, fidelityCard.code);
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			progress.dismiss();
			if(result)
			{
				operations = loaded;
				adapter.notifyDataSetChanged();
			}
		}
	}
	
    /**
     * Registers a credit reload. The parameters are positional: [0] total value, [1] meal-ticket
     * value, [2] ticket list, [3] count per ticket, [4] payment index. The result is a bitmask of
     * OP_NO_PRINT and OP_NO_SAVE, or -1 when a fiscal document still has to be issued from
     * onPostExecute.
     */
    class RegisterCreditReloadAsyncTask extends AsyncTask<Object, Void, Integer> {
        ProgressDialog progress;
        POSBillItemList posBillItemList;
        FidelityOperation operation;
        static final int OP_NO_PRINT = 1, OP_NO_SAVE = 2;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(activity);
            progress.show();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int paymentIndex = ((Integer) params[4]).intValue();

            int result = 0;
            // Type 0 marks a credit load; the amount recorded already includes this reload,
            // because onCreditReloaded adds it before starting the task.
            operation = new FidelityOperation(fidelityCard.code, System.currentTimeMillis() / 1000, 0, (double) params[0], fidelityCard.amount, (double) params[1], fidelityCard.points, null, Configs.clientIndex, 0);

            // A sales document is built for Germany or Austria every time, and in the fiscal
            // version only for a positive reload; anything else, such as a negative adjustment in
            // the fiscal version, goes to the cash drawer and a printed slip.
            if (Customization.isGermaniaOrAustria() || (Platform.isFiscalVersion() && ((double) params[0] > 0))) {
                posBillItemList = POSBillItemList.create(activity);
                POSBillItem billItem = new POSBillItem();
                billItem.itemName = activity.getResources().getString(R.string.load_credit);
                billItem.itemVATFree = true;
                billItem.itemQuantity = 1;
                billItem.nfcCreditCharge = true;
                billItem.removeReason = 0;
                billItem.removeType = 0;
                billItem.itemType = POSBillItemList.ITEM_NFC;
                if (Platform.isFiscalVersion())
                    billItem.itemVATIndex = 7;

                double totVal = (double) params[0];
                double ticketVal = (double) params[1];
                billItem.setItemPrice((float) totVal);
                posBillItemList.add(billItem);
                ArrayList<TicketList.Ticket> ticketList = (ArrayList<TicketList.Ticket>) params[2];
                // Tickets and counts are paired by index, so params[3] must have at least as many
                // entries as the ticket list.
                if(ticketList != null && ticketList.size() > 0 ) {
                    posBillItemList.tickets = new SelectedTicketList();
                    for (int i = 0; i < ticketList.size(); i++) {
                        int[] ticketNumber = (int[]) params[3];
                        posBillItemList.tickets.add(ticketList.get(i), ticketNumber[i]);
                    }
                }
                TenderTable tableUtil = new TenderTable();
                // Splits the payment: a total of 50 with 20 in tickets puts 30 on the chosen
                // payment and 20 on the first tender with the meal-voucher property; if no tender
                // has that property, the ticket part gets no payment line. Descriptions are read
                // at index - 1 from TenderTable.
                if(totVal - ticketVal > 0)
                    posBillItemList.addPayment(paymentIndex, tableUtil.getPaymentDescription(paymentIndex - 1), totVal - ticketVal, 0, null);
                if (ticketVal > 0) {
                    ArrayList<Integer> buoniPastoIndex = tableUtil.getPaymentIndexesWithSpecificProperty(TenderItem.Property.BUONI_PASTO);
                    if(buoniPastoIndex.size() > 0)
                        posBillItemList.addPayment(buoniPastoIndex.get(0), tableUtil.getPaymentDescription(buoniPastoIndex.get(0) - 1), ticketVal, 0, null);
                }

                // Returning -1 skips saving the operation here; onPostExecute issues the document
                // on the UI thread, and HandlePrintFSaveResponse saves the operation once the
                // printer answers.
                if (Platform.isFiscalVersion()) {
                    // il documento viene emesso in onPostExecute, l'operazione viene salvata dal listener
                    return -1;
                } else {
                    {
                        // Salva il documento commerciale per non fiscale
                        new FidelityChargeDocument(operator, posBillItemList).saveDocument();
                        PaymentDoc paymentDoc = PaymentDoc.createInstance();
                        paymentDoc.setContext(activity);
                        paymentDoc.setPosBillItemList(posBillItemList);
                        paymentDoc.setOperator(operator);
                        paymentDoc.setDocType(PaymentDocCore.DOC_SCONTRINO_INTESTATO);
                        paymentDoc.setFidelityCard(fidelityCard);
                        paymentDoc.setListener(new HandlePrintFSaveResponse(operation));
                        paymentDoc.handleDocumentoCommerciale();
                    }
                }
            }
            else {
                // No document in this branch: the total is passed to the cash drawer and a load
                // slip is printed, and a print failure sets OP_NO_PRINT.
                new CashDrawer(activity, operator.getId()).incassa((Double)params[0]);

                if (!operation.print(activity, activity.getResources().getString(R.string.load_credit), "%." + Configs.numero_decimali + "f"))
                    result |= OP_NO_PRINT;
            }
            if (operation.saveToDB(activity) == false)
                result |= OP_NO_SAVE;

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.dismiss();

            // Fiscal path: issues the commercial document for the prepared bill, attached to this
            // card, with HandlePrintFSaveResponse handling the printer's answer.
            if (result == -1) {
                PaymentDoc paymentDoc = PaymentDoc.createInstance();
                paymentDoc.setContext(activity);
                paymentDoc.setPosBillItemList(posBillItemList);
                paymentDoc.setOperator(operator);

                paymentDoc.setContext(activity);
                paymentDoc.setPosBillItemList(posBillItemList);
                paymentDoc.setOperator(operator);
                paymentDoc.setDocType(PaymentDocCore.DOC_SCONTRINO_INTESTATO);
                paymentDoc.setFidelityCard(fidelityCard);
                paymentDoc.setListener(new HandlePrintFSaveResponse(operation));
                paymentDoc.handleDocumentoCommerciale();
            }
            else {
                if ((result & OP_NO_PRINT) != 0)
                    Toast.makeText(activity, R.string.cannot_print_fidelity_operation, Toast.LENGTH_LONG).show();
                if ((result & OP_NO_SAVE) != 0)
                    Toast.makeText(activity, R.string.cannot_save_fidelity_operation, Toast.LENGTH_LONG).show();

                // Shows the new balance and reloads the operations list; the card is written back
                // only when the operation row was saved, so card and history stay in step.
                creditEditText.setText(Utils.formatPrice((float) fidelityCard.amount));
                operationsAdapter.refresh();
                // salva la tessera solo se l'operazione è stata registrata
                if ((result & OP_NO_SAVE) == 0)
                    new SaveCardAsyncTask().execute();
            }
        }
    }
	
	/**
	 * Redeems one award: it deducts the award's points, prints and saves a type-2 operation, then
	 * refreshes the points field, the operations list and the award menu.
	 */
	class RegisterFidelityAwardAsyncTask extends AsyncTask<FidelityProfiles.FidelityAward, Void, Integer>
	{
		ProgressDialog progress;

		static final int OP_NO_PRINT = 1, OP_NO_SAVE = 2;
		
		@Override
		protected void onPreExecute()
		{
			progress = new ProgressDialog(activity);
			progress.show();
		}
		@Override
		protected Integer doInBackground(FidelityProfiles.FidelityAward... params)
		{
			int result = 0;
			// Points are deducted in memory before anything is written; for example 120 points and
			// a 100-point award leave 20, and that 20 is what the operation records.
			fidelityCard.points -= params[0].points;
			FidelityOperation operation = new FidelityOperation(fidelityCard.code, System.currentTimeMillis()/1000, 2, params[0].points, fidelityCard.amount, 0, fidelityCard.points, params[0].description, Configs.clientIndex, 0);
			if(!operation.print(activity, activity.getResources().getString(R.string.unload_points), "%d"))
				result |= OP_NO_PRINT;
			if(!operation.saveToDB(activity))
				result |= OP_NO_SAVE;
			return result;
		}
		@Override
		protected void onPostExecute(Integer result)
		{
			progress.dismiss();
			
			if((result & OP_NO_PRINT) != 0)
				Toast.makeText(activity, R.string.cannot_print_fidelity_operation, Toast.LENGTH_LONG).show();
			if((result & OP_NO_SAVE) != 0)
				Toast.makeText(activity, R.string.cannot_save_fidelity_operation, Toast.LENGTH_LONG).show();
			
			pointsEditText.setText("" + (int) fidelityCard.points);
			operationsAdapter.refresh();
			
			// aggiorna il menu' premi
			updateAwardSpinner();
		}
	}
	
	/**
	 * Spinner does not accept an item-click listener, so this adapter attaches a click handler to
	 * each drop-down row and forwards it; unlike onItemSelected, this also fires when the same
	 * entry is picked again.
	 */
	public class SpinnerClickAdapter extends BaseAdapter implements SpinnerAdapter
	{
		Context context;
		protected AdapterView.OnItemClickListener listener;
        ArrayList<String> list;
		
		public SpinnerClickAdapter(Context context, AdapterView.OnItemClickListener listener, ArrayList<String> list) {
			this.listener = listener;
			this.context = context;
			this.list = list;
		}
		
		@Override
		public View getDropDownView(final int position, View convertView, final ViewGroup parent)
		{
			if(convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.spinner_layout_left, null);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // Forwards the row position with getItemId's id, which is always 0, so
                    // receivers must rely on position.
                    if(listener != null)
                        listener.onItemClick(((AdapterView)parent), v, position, getItemId(position));
				}
			});
			
			((TextView)convertView).setText(list.get(position));
			return convertView;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.spinner_layout_left, null);
			
			((TextView)convertView).setText(list.get(position));
			return convertView;
		}
	}
	
	/**
	 * Replaces the award spinner with a new one built from
	 * fidelityProfiles.getAwards(fidelityCard); it is rerun after a redemption so the list
	 * reflects the current card.
	 */
	void updateAwardSpinner() {
		spinnerAwardLayout.removeAllViews();
		
		awardSpinner = new Spinner(getActivity());
		spinnerAwardLayout.addView(awardSpinner);

		awardSpinnerAdapter = new SpinnerClickAdapter(activity, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				
				 // The clicked position indexes the current profile's fidelityAwards, so the names
				 // from getAwards must line up with that list entry by entry.
				 final FidelityProfiles.FidelityAward award = fidelityProfiles.getProfile(fidelityCard.getProfileId()).fidelityAwards.get(position);
				 new AlertDialog.Builder(activity)
					.setMessage(activity.getString(R.string.confirm_award) + " " + award.description + " ?")
					.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Redemption runs only after the operator confirms; choosing No does
							// nothing.
							new RegisterFidelityAwardAsyncTask().execute(award);
						}
					}).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					}).show();
			}
		}, fidelityProfiles.getAwards(fidelityCard));
		awardSpinner.setAdapter(awardSpinnerAdapter);
	}

	/**
	 * Cursor of the last suggestion the operator picked; kept so the click handler can read the
	 * selected row's _id.
	 */
	protected Cursor customerSearchCursor;

    /**
     * Suggests customers by customer_name from the customer table and prefills the field with the
     * card's current customer when that id is still found in customerList.
     */
    private void initSearch(View view) {
        searchForm = (AutoCompleteTextView)view.findViewById(R.id.cliente_ricerca_nome);
        final TextSearchAdapter searchProductAdapter = new TextSearchAdapter(activity, null, new String[]{"_id", "customer_name"}, "customer", "customer_name", null);
        searchForm.setAdapter(searchProductAdapter);
        searchForm.setTypeface(FontUtils.light);

        // load from existing card
        if(fidelityCard.customerId != 0 && customerList.getCustomerById2(fidelityCard.customerId) != null) {
            searchForm.setText(customerList.getCustomerById2(fidelityCard.customerId).getName());
        }

        searchForm.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?>parent, View view, int position, long id)
            {
                // The adapter's cursor matches the dropdown order, so moving it to the clicked
                // position yields that customer's _id, which is stored on the card at once.
                customerSearchCursor = searchProductAdapter.returnCursor();
                customerSearchCursor.moveToPosition(position);
                int selectedId = customerSearchCursor.getInt(customerSearchCursor.getColumnIndex("_id"));
                fidelityCard.setCustomerId(selectedId);

                InputMethodManager inputManager =
                        (InputMethodManager)activity.
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard once a customer has been chosen.
                inputManager.hideSoftInputFromWindow(searchForm.getWindowToken(), 0);
            }
        });
    }

    /**
     * Entry point for every credit change, from the load dialog and from OK: it logs, raises the
     * in-memory amount, then registers the operation. For example a balance of 10 and a totValue
     * of 15 logs 25, sets amount to 25 and starts the task with params (15, ticketValue, tickets,
     * ticketNumbers, paymentType).
     */
    @Override
    public void onCreditReloaded(int paymentType, double totValue, double ticketValue, ArrayList<TicketList.Ticket> tickets, int[] ticketNumbers) {
        logReloadCredit(fidelityCard, totValue);
        fidelityCard.amount += totValue;
        new RegisterCreditReloadAsyncTask().execute(totValue, ticketValue, tickets, ticketNumbers, paymentType);
    }

    /**
     * Runs on a background thread from the OK handler. It creates a customer named after the
     * search text unless a customer whose name contains that text already exists (LIKE '%text%'),
     * so "Bar" counts as present when "Bar Centrale" exists. Single quotes are doubled for the SQL
     * literal, and when a remote database cannot be connected nothing is created.
     */
    private void saveCustomer() {
        String customer_name = String.valueOf(searchForm.getText());
        if(customer_name.equals(""))
            return;
        String rawSearch = "SELECT _id FROM customer WHERE customer_name LIKE '%" + customer_name.replace("'", "''") + "%'";
        SwitchableDB switchableDB = SwitchableDB.getInstance();
        if(switchableDB.isRemote()) {
            if(!switchableDB.connect())
                return;
        }
        Cursor searchCursor = switchableDB.rawQuery(rawSearch, null);
        if(searchCursor.moveToFirst()) {
            // cliente già presente
            return;
        }
        searchCursor.close();
        if(switchableDB.isRemote())
            switchableDB.disconnect();

        final ContentValues cv = new ContentValues();

        cv.put("customer_name", customer_name);
        cv.put("customer_vat", -1);

        // insertNewCustomer also stores the new id on the card, and populate then reloads
        // customerList so the new customer is found by id.
        insertNewCustomer(cv);
        customerList.populate(false, false);
    }

    /**
     * Inserts the customer, reads its id with SQLite's last_insert_rowid() on Static.dataBase,
     * stores that id on the card and copies it into customer_code; feedback is posted to the UI
     * thread because this runs in the background.
     */
    private void insertNewCustomer(final ContentValues cv) {
        String customer_name = cv.getAsString("customer_name");
        Static.insertDB("customer", cv);
        String lastInsertedQuery = "select last_insert_rowid();";
        Cursor cursor = Static.dataBase.rawQuery(lastInsertedQuery, null);
        if(cursor.moveToFirst()) {
            fidelityCard.setCustomerId(cursor.getInt(0));
        }
        cursor.close();

        cv.clear();
        cv.put("customer_code", fidelityCard.getCustomerId());
        final long rowWritten = Static.updateDB("customer", cv, "_id=" + fidelityCard.getCustomerId());

        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(rowWritten>0){
                    Utils.genericConfirmation(activity, FidelityCardDialog.this.activity.getString(R.string.save_done), 0, 0);
					logCreazioneCliente(customer_name);
                }
                else
                    Utils.genericAlert(activity, FidelityCardDialog.this.activity.getString(R.string.error));
            }
        });
    }

    /**
     * Printer callback for a reload document. On success it refreshes the credit text and
     * operations list, saves the operation on a worker thread, then on the UI thread saves the
     * card and forwards the response; the card save and the forwarding both sit inside the
     * activity-is-PrintFListener check.
     */
    public class HandlePrintFSaveResponse implements PrintFListener {

        FidelityOperation operation;

        public HandlePrintFSaveResponse(FidelityOperation op) {
            this.operation = op;
        }

        @Override
        public void handlePrintFResponse(final int cmd,final Object responseData) {
        	creditEditText.setText(Utils.formatPrice((float) fidelityCard.amount));	// forza aggiornamento credito

        	operationsAdapter.refresh();	// forza aggiornamento visualizzazione
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                public void run() {
                    boolean result = operation.saveToDB(activity);

                    if(activity != null) {
                        if (activity instanceof PrintFListener) {
                            activity.runOnUiThread(() -> {
                                if(result) {
                                    // A new card is not saved here; it is first written when the
                                    // operator presses OK.
                                    if(!cardNew)
                                        new SaveCardAsyncTask().execute();
                                }
                                if(!result) {
                                    Toast.makeText(activity, R.string.cannot_save_fidelity_operation, Toast.LENGTH_LONG).show();
                                }
                                ((PrintFListener) activity).handlePrintFResponse(cmd, responseData);
                            });
                        }
                    }
                }
            });
        }

        /**
         * operation.value is the total given to the reload task, so with 10 stored and a 15 reload
         * the amount goes 25 and back to 10.
         */
        @Override
        public void handlePrintFErrorResponse(final int cmd, final Object responseData, final RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
            // Reverts the increase made in onCreditReloaded, since the reload did not go through,
            // and writes the card back, as OK may already have saved it with the increase.
            fidelityCard.amount -= operation.value;
            new SaveCardAsyncTask().execute();
            if(activity != null) {
                if(activity instanceof PrintFListener)
                    ((PrintFListener)activity).handlePrintFErrorResponse(cmd, responseData, fiscalPrinterComm);
            }
            Toast.makeText(activity, R.string.cannot_save_fidelity_operation, Toast.LENGTH_LONG).show();
        }

        @Override
        public void fireStatusUpdateEvent(StatusUpdateEvent evt) {
        }

        @Override
        public void fireDirectIOEvent(DirectIOEvent evt) {
        }
    }

    /**
     * Printer callback for the refund credit note made by closeBill: the card is deleted only
     * after the note succeeds, and on error the card is kept and an error toast is shown.
     */
    public class HandleDeletionPrintFResponse implements PrintFListener {


        @Override
        public void handlePrintFResponse(final int cmd, final Object responseData) {
        	// Deletes through the same path as the non-fiscal case, so a new card loses its
        	// operations and a saved card loses its row.
        	deleteCard();
        	if(activity!=null) {
                if (activity instanceof PrintFListener) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ((PrintFListener) activity).handlePrintFResponse(cmd, responseData);
                        }
                    });
                }
            }
        }

        @Override
        public void handlePrintFErrorResponse(final int cmd, final Object responseData, final RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
            if(activity!=null){
                if(activity instanceof PrintFListener)
                    ((PrintFListener)activity).handlePrintFErrorResponse(cmd, responseData, fiscalPrinterComm);
            }
            Toast.makeText(activity, R.string.cannot_save_fidelity_operation, Toast.LENGTH_LONG).show();
        }

        @Override
        public void fireStatusUpdateEvent(StatusUpdateEvent evt) {
        }

        @Override
        public void fireDirectIOEvent(DirectIOEvent evt) {
        }
    }
}
