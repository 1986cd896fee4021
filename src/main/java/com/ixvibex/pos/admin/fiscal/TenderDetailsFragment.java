/*
 * Shows one tender of the fiscal tender list in an editable screen and writes every edit straight
 * into that TenderItem. The owner hands in the tender through setItem or loadTenderItem, and
 * onCreateView then builds the view: fonts, the description field, fixed flag checkboxes,
 * payment-procedure checkboxes gated by active verticals, and optionally a generated list of
 * remote PayBox entries. The procedure checkboxes all share the single paymentProcedure field, so
 * whichever changed last decides the stored value. Deleting asks for confirmation, blanks the
 * tender in place, saves through the owning ProgrammazioneTenderFragment when it is visible, and
 * then tells the delete listener.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.paybox.PayBoxRemoteTenderDetails;
import com.ixvibex.pos.paybox.RemoteTenderDetail;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.payments.CustomPayments;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.util.ArrayList;

/**
 * Subclasses can be put in place through Injector and can fill the empty protected hooks that init
 * calls in a fixed order.
 */
public class TenderDetailsFragment extends Fragment{
	
	/**
	 * Null until onCreateView runs; loadTenderItem and setVisibleDeleteButton test it before
	 * touching any view.
	 */
	protected View rootView;
	/**
	 * Edited in place: the description watcher and all checkbox listeners write into this object,
	 * so the caller sees changes through its own reference.
	 */
	protected TenderItem tender;
	/**
	 * Taken from the activity in onCreate and used as the context of the delete confirmation
	 * dialog.
	 */
	protected Context ctx;

	/**
	 * The fragment of the class the Injector maps for this one.
	 */
	public static TenderDetailsFragment C() {
		// Stays null if reflection fails, so callers must be ready for a null fragment.
		TenderDetailsFragment fragment = null;
		try {
			// The class Injector returns is built through its no-argument constructor by
			// reflection.
			fragment = Injector.I().getActualClass(TenderDetailsFragment.class).newInstance();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Both caught exceptions only print a stack trace, so failure shows up as a null return
		// rather than as a thrown exception.
		return fragment;
	}
	
	/** The main fragment that owns me */
	private ProgrammazioneTenderFragment mainFragment = null;

	/** Told of a tender the user deleted. */
	public interface OnDeleteTenderListener {
		void onDeleteTender(TenderItem tender);
	}

	/**
	 * Null by default; a delete still blanks and saves the tender without a listener, only the
	 * notification is skipped.
	 */
	private OnDeleteTenderListener onDeleteTenderListener = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so the dialog in deleteCurrentTender has a context.
		ctx = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{	
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		rootView = inflater.inflate(R.layout.tender_details_fragment, container, false);
		
		// Runs before the delete button lookup, and through init it fills every field from the
		// tender set earlier.
		initView(inflater, container);
		
		Button deleteBtn = (Button) rootView.findViewById(R.id.delete_tender);
		// The button is disabled only when provisioning and sync are both active; its click
		// listener is still attached below, but a disabled button gives no clicks.
		if(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()){
			deleteBtn.setEnabled(false);
		}
		initBtnDelete(deleteBtn);
		
		return rootView;
	}

	/**
	 * Sets up the inflated rootView: fonts, then the tender's fields.
	 */
	protected void initView(LayoutInflater inflater, ViewGroup container) {
		// Fonts are applied to the static layout before init adds any PayBox views, so those
		// generated views set their own typeface and sizes.
		FontUtils.setCustomFont(rootView);
		
		init();
	}

	protected void initBtnDelete(Button deleteBtn) {
		// A click only opens the confirmation dialog; nothing changes until the user confirms.
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteCurrentTender();
			}
		});
	}
	
	protected void deleteCurrentTender()
	{		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setMessage(R.string.cancellazione_pagamento)
		.setCancelable(false)
		.setTitle(getString(R.string.payments))
		.setIcon(R.drawable.info_black)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The tender is blanked and saved before the listener is told, so the listener
				// receives the already emptied object.
				dialog.cancel();
				updateTenderDeleted();
				if(onDeleteTenderListener != null)
					onDeleteTenderListener.onDeleteTender(tender);
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The deleted tender is blanked in place and saved with the others.
	 */
	protected void updateTenderDeleted()
	{
				// The tender keeps its slot and is emptied field by field rather than removed, so
				// the saved list keeps the same number of entries.
				tender.paymentDescription = "";
				tender.abilita_resto = false;
				tender.apri_cassetto = false;
				tender.buoni_pasto = false;
				tender.importo_obbligatorio = false;
				tender.non_riscosso_beni = false;
				tender.non_riscosso_servizi = false;
				tender.non_riscosso_fattura = false;
				tender.non_riscosso_ssn = false;
				tender.sconto_pagare = false;
				tender.somma_cassa = false;
				tender.pagamento_online = false;
				tender.pagamento_bancomat = false;
				tender.pagamento_credit_card = false;
				// Clearing the procedure and electronic code matches what the unchecked procedure
				// boxes write, so the refresh in init leaves these values as set here.
				tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
				tender.electronicPaymentCode = null;
				// Refreshing the views makes each box that was checked turn unchecked, and its
				// listener writes the same blank value back into the tender.
				init();
				
				// Saving happens only while the owner is visible; otherwise the blanked values
				// stay in memory on the shared tender object.
				if(mainFragment != null && mainFragment.isVisible()){
					mainFragment.saveTenderSettings();
				}
	}
	
	private void init()
	{		
		// With no tender the layout keeps its default contents and no listeners are attached.
		if(tender == null)
			return;
		
		TextView tv = (TextView) rootView.findViewById(R.id.descrizione_pagamento);
		// A null description leaves the field's current text unchanged; an empty one clears it.
		if(tender.paymentDescription != null)
			tv.setText(tender.paymentDescription.toUpperCase());
		// The description field takes focus so the user can type the name at once.
		tv.requestFocus();
		// Attached after setText, so filling the field here is not written back through this
		// watcher.
		tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String descr = s.toString();
				// Stored upper-cased while the field shows what was typed: typing "cash" stores
				// "CASH".
				tender.paymentDescription = descr.toUpperCase();
			}
		});

		// Hooks run in this order: look up checkboxes, build the payment type choice, then bind
		// the checkboxes to the tender.
		initCheckBok();
		initPaymentType();
		addControllerCheckBox();
	}

	/** Looks up the checkboxes a subclass binds in addControllerCheckBox. */
	protected void initCheckBok() {
	}

	/** Builds the payment type choice of a subclass that has one. */
	protected void initPaymentType() {
	}

	/**
	 * Binds each flag and procedure checkbox to the tender.
	 */
	protected void addControllerCheckBox()
	{
		/**
		 *  Buoni pasto
		 */
		CheckBox ttt = (CheckBox)rootView.findViewById(R.id.pagamento_buoni_pasto);
		
		// On isWallE platforms the meal-voucher box is hidden and tender.buoni_pasto is left as it
		// was.
		if(!Platform.isWallE())
		{
			ttt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					tender.buoni_pasto = isChecked;
				}
			});
			// setChecked runs after the listener is attached, so when the state changes the
			// listener writes the same value back into the tender.
			ttt.setChecked(tender.buoni_pasto);
		}
		else
			ttt.setVisibility(View.GONE);
		
		/**
		 * Somma al totalizzatore
		 */
		CheckBox ti = (CheckBox)rootView.findViewById(R.id.pagamento_incremento_totalizzatore);
		// Each plain flag box below follows the same pattern: the listener copies the checked
		// state into one boolean field, then the box is set from that field.
		ti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				tender.somma_cassa = isChecked;
				
			}
		});
		ti.setChecked(tender.somma_cassa);
		
		/**
		 * Abilita resto
		 */
		CheckBox ca = (CheckBox)rootView.findViewById(R.id.pagamento_calcolo_resto);
		ca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				tender.abilita_resto = isChecked;
				
			}
		});
		ca.setChecked(tender.abilita_resto);
		
		// This box edits only non_riscosso_beni; non_riscosso_servizi and non_riscosso_ssn have no
		// box in this method and are changed here only by deletion.
		CheckBox cb = (CheckBox)rootView.findViewById(R.id.pagamento_non_riscosso);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				tender.non_riscosso_beni = isChecked;
				
			}
		});
		cb.setChecked(tender.non_riscosso_beni);
		
		cb = (CheckBox)rootView.findViewById(R.id.pagamento_non_riscosso_fattura);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				tender.non_riscosso_fattura = isChecked;
			}
		});
		cb.setChecked(tender.non_riscosso_fattura);
		
		// Also written by the fidelity and account procedure boxes below, which set sconto_pagare
		// together with their procedure.
		cb = (CheckBox)rootView.findViewById(R.id.pagamento_sconto_pagare);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				tender.sconto_pagare = isChecked;
			}
		});
		cb.setChecked(tender.sconto_pagare);
		
		cb = (CheckBox)rootView.findViewById(R.id.pagamento_apri_cassetto);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				tender.apri_cassetto = isChecked;
			}
		});
		cb.setChecked(tender.apri_cassetto);
		
			cb = (CheckBox)rootView.findViewById(R.id.pagamento_online);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					tender.pagamento_online = isChecked;
				}
			});
			cb.setChecked(tender.pagamento_online);
		
			cb = (CheckBox)rootView.findViewById(R.id.pagamento_bancomat);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					tender.pagamento_bancomat = isChecked;
				}
			});
			cb.setChecked(tender.pagamento_bancomat);
			
			cb = (CheckBox)rootView.findViewById(R.id.pagamento_credit_card);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					tender.pagamento_credit_card = isChecked;
				}
			});
			cb.setChecked(tender.pagamento_credit_card);
	
		
		/********************
		 *					*
		 * 		 _FID	  	*
		 * 					*
		 ********************/	
		
		int fid_s_tipo     = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS ,  PosPreferences.PREF_FIDELITY_TYPE, 0);
		
		// Shows one fidelity option in slot 1 only when the _FID vertical is active; its label and
		// procedure depend on the fidelity type preference.
		if (VerticalsManager.getInstance().isActive("_FID")) {
			// in funzione del tipo di fidelity system
			if(fid_s_tipo == 1) // Sistema prepagato
			{
				// Type 1 gives the stored-credit card procedure.
				final CheckBox but;
				
				but = (CheckBox) rootView.findViewById(R.id.pagamento_custom_1);
				rootView.findViewById(R.id.pagamento_custom_1_line).setVisibility(View.VISIBLE);
				but.setText(getString(R.string.card_with_stored_credit));
				but.setVisibility(View.VISIBLE);
				but.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked) { 
							// Checking sets the procedure and turns on sconto_pagare as well;
							// unchecking clears both.
							tender.paymentProcedure = CustomPayments.PAYMENT_CARD_WITH_STORED_CREDIT;
							tender.sconto_pagare = true;
						} else { 
							tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
							tender.sconto_pagare = false;
						}
					}
				});
				// The box is checked only when the tender already holds this exact procedure.
				but.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_CARD_WITH_STORED_CREDIT);
			} else { // Sistema postpagato
				// Any type other than 1 lands here, including the default 0 when the preference is
				// missing, and gives the classic card procedure.
				final CheckBox but;

				but = (CheckBox) rootView.findViewById(R.id.pagamento_custom_1);
				rootView.findViewById(R.id.pagamento_custom_1_line).setVisibility(View.VISIBLE);
				but.setText(getString(R.string.classic_card));
				but.setVisibility(View.VISIBLE);
				but.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked) { 
							tender.paymentProcedure = CustomPayments.PAYMENT_CLASSIC_CARD;
							tender.sconto_pagare = true;
						} else { 
							tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
							tender.sconto_pagare = false;							
						}
					}
				});
				but.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_CLASSIC_CARD);
			}	
		}
		
		/********************
		 *					*
		 * 		 Ralvivel	*
		 * 					*
		 ********************/
		
		final CheckBox but;
		
		// The ralvivel option is always shown and uses procedure 7.
		but = (CheckBox) rootView.findViewById(R.id.pagamento_custom_2);
		// Unlike the vertical-gated options, slot 2 is set up regardless of preferences or
		// verticals.
		rootView.findViewById(R.id.pagamento_custom_2_line).setVisibility(View.VISIBLE);
		but.setText("ralvivel");
		but.setVisibility(View.VISIBLE);
		but.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking sets PAYMENT_PROC_NONE whatever procedure is stored, the same as
				// every procedure box in this method.
				if(isChecked) { 
					tender.paymentProcedure = CustomPayments.PAYMENT_PROC_RALVIVEL;
				} else { 
					tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
				}
			}
		});
		but.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_RALVIVEL);
		
		
	
		/********************
		 *					*
		 * 		 _ACR	 	*
		 * 					*
		 ********************/
		if (VerticalsManager.getInstance().isActive("_ACR")) {
			// With _ACR active, seven cash-handling options are shown in slots 3 to 6 and 9 to 11,
			// each tied to its own procedure constant.
			final CheckBox but3;
			
			but3 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_3);
			rootView.findViewById(R.id.pagamento_custom_3_line).setVisibility(View.VISIBLE);
			but3.setText(getString(R.string.payments_cashmatic));
			but3.setVisibility(View.VISIBLE);
			but3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_CASHMATIC;
					} else { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					}
				}
			});
			but3.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_CASHMATIC);
			
			
			/********************
			 *					*
			 * 		 Cashlogy	*
			 * 					*
			 ********************/
						
			final CheckBox but4;
			
			but4 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_4);
			rootView.findViewById(R.id.pagamento_custom_4_line).setVisibility(View.VISIBLE);
			but4.setText("Cashlogy");
			but4.setVisibility(View.VISIBLE);
			but4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_CASHLOGY;
					} else { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					}
				}
			});
			but4.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_CASHLOGY);
			
			/********************
			 *					*
			 * 		 Glory		*
			 * 					*
			 ********************/
			
			final CheckBox but5;
			
			but5 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_5);
			rootView.findViewById(R.id.pagamento_custom_5_line).setVisibility(View.VISIBLE);
			but5.setText(getString(R.string.payments_glory));
			but5.setVisibility(View.VISIBLE);
			but5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_GLORY;
					} else { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					}
				}
			});
			but5.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_GLORY);
			
			/********************
			 *					*
			 * 		 Cimasystem	*
			 * 					*
			 ********************/
			
			final CheckBox but6;
			
			but6 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_6);
			rootView.findViewById(R.id.pagamento_custom_6_line).setVisibility(View.VISIBLE);
			but6.setText(getString(R.string.payments_cima));
			but6.setVisibility(View.VISIBLE);
			but6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_CIMA;
					} else { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					}
				}
			});
			but6.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_CIMA);
			
			/********************
			 *					*
			 * 		 CashSystem	*
			 * 					*
			 ********************/
			
			final CheckBox but9;
			
			but9 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_9);
			// One View variable is reused for the separator lines of slots 9, 10 and 11.
			View view = rootView.findViewById(R.id.pagamento_custom_9_line);
			view.setVisibility(View.VISIBLE);
			but9.setText(getString(R.string.payments_cash_system));
			but9.setVisibility(View.VISIBLE);
			but9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_CASHSYSTEM;
					} else { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					}
				}
			});
			but9.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_CASHSYSTEM);
			
			/********************
			 *					*
			 * 		 E-VENDUTO	*
			 * 					*
			 ********************/
			
			final CheckBox but10;
			
			but10 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_10);
			view = rootView.findViewById(R.id.pagamento_custom_10_line);
			view.setVisibility(View.VISIBLE);
			but10.setText(getString(R.string.payments_vne));
			but10.setVisibility(View.VISIBLE);
			but10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_VNE;
					} else { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					}
				}
			});
			but10.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_VNE);
			
			/********************
			 *					*
			 * 		 PayPrint	*
			 * 					*
			 ********************/
			
			final CheckBox but11;
			
			but11 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_11);
			view = rootView.findViewById(R.id.pagamento_custom_11_line);
			view.setVisibility(View.VISIBLE);
			but11.setText(getString(R.string.payments_payprint));
			but11.setVisibility(View.VISIBLE);
			but11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_PAYPRINT;
					} else { 
						tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					}
				}
			});
			but11.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_PAYPRINT);
		}
		
		/********************
		 *					*
		 * 		 Conto 	 	*
		 * 					*
		 ********************/
		
		final CheckBox but7;
		
		// The account option is shown with or without verticals and, like the fidelity option,
		// also drives sconto_pagare.
		but7 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_7);
		rootView.findViewById(R.id.pagamento_custom_7_line).setVisibility(View.VISIBLE);
		but7.setText(getString(R.string.account));
		but7.setVisibility(View.VISIBLE);
		but7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) { 
					tender.paymentProcedure = CustomPayments.PAYMENT_PROC_ACCONTI;
					tender.sconto_pagare = true;
				} else { 
					tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					tender.sconto_pagare = false;
				}
			}
		});
		but7.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_ACCONTI);
		
		/********************
		 *					*
		 * 		 Ingenico	*
		 * 					*
		 ********************/
		final CheckBox but8 = (CheckBox) rootView.findViewById(R.id.pagamento_custom_8);
		// The Ingenico box is made visible without touching a slot line view, unlike the other
		// custom slots.
		but8.setText(getString(R.string.payments_pos_ingenico));
		but8.setVisibility(View.VISIBLE);
		but8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					tender.paymentProcedure = CustomPayments.PAYMENT_PROC_POS_INGENICO;
					// Checking stores a fixed electronic payment code with the procedure;
					// unchecking sets both back to none.
					tender.electronicPaymentCode = "STAN";
				} else {
					tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
					tender.electronicPaymentCode = null;
				}
			}
		});
		but8.setChecked(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_POS_INGENICO );

		// Only the value 1 adds the PayBox list; the default 0 and any other value skip it.
		int enablePaymentCode = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "enable_electronic_payment_code", 0);
		if (enablePaymentCode == 1) initRemoteTenderDetails();
	}

	private void initRemoteTenderDetails(){
		// An empty list adds nothing, not even the header.
		ArrayList<RemoteTenderDetail> remoteTenderDetailList = PayBoxRemoteTenderDetails.INSTANCE.getRemoteTenderDetailsList();
		if(remoteTenderDetailList.size() > 0){
			int viewId = 0;
			TextView payboxTV = null;
			ConstraintLayout payboxLayout = rootView.findViewById(R.id.tender_details_paybox_container);
			ConstraintSet set = new ConstraintSet();
			// The set starts from the container's current constraints, and each new view's
			// constraints are added to it before applyTo.
			set.clone(payboxLayout);
			payboxTV = new TextView(rootView.getContext());
			viewId = ViewCompat.generateViewId();
			payboxTV.setId(viewId);
			payboxTV.setText(R.string.paybox);
			// Padding is given in dp and converted to pixels for the current screen, here 5 dp.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
					rootView.getContext().getResources().getDisplayMetrics());
			payboxTV.setPadding(padding, padding, padding,padding);
			payboxTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			payboxTV.setTypeface(FontUtils.bold);
			payboxTV.setLayoutParams(new ConstraintLayout.LayoutParams(
					ConstraintLayout.LayoutParams.WRAP_CONTENT,
					ConstraintLayout.LayoutParams.WRAP_CONTENT));
			payboxLayout.addView(payboxTV);
			// Id 0 is the parent id in ConstraintSet, so the header sits at the container's
			// top-start corner, 6 dp in and 10 dp down.
			set.connect(viewId,ConstraintSet.START, 0, ConstraintSet.START,
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,rootView.getContext().getResources().getDisplayMetrics()));
			set.connect(viewId,ConstraintSet.TOP, 0,ConstraintSet.TOP,
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,rootView.getContext().getResources().getDisplayMetrics()));
			set.constrainDefaultWidth(viewId, ConstraintSet.MATCH_CONSTRAINT_SPREAD);
			set.constrainDefaultHeight(viewId, ConstraintSet.MATCH_CONSTRAINT_WRAP);
			set.applyTo(payboxLayout);
			// startRefId counts the entries placed so far; linkTopViewInitial holds the last
			// checkbox id, or the header id before the first entry.
			int startRefId = 0;
			int linkTopViewInitial = viewId;
			for (RemoteTenderDetail remoteDetail : remoteTenderDetailList){
				// By default an entry hangs below the previous view, the header or the last
				// checkbox.
				int linkTopView = viewId;
				// a separator line before every second entry
				if(startRefId > 0 && startRefId % 2 != 0){
					viewId = ViewCompat.generateViewId();
					View separatorV = new View(rootView.getContext());
					separatorV.setId(viewId);
					separatorV.setLayoutParams(new ConstraintLayout.LayoutParams( ConstraintLayout.LayoutParams.MATCH_PARENT, 1));
					separatorV.setBackgroundColor(getResources().getColor(R.color.light_grey));
					payboxLayout.addView(separatorV);
					set.connect(viewId,ConstraintSet.START, 0, ConstraintSet.START, 0);
					// This margin is the raw value 10 in pixels, while the checkbox margins are
					// converted from dp.
					set.connect(viewId,ConstraintSet.TOP, linkTopViewInitial, ConstraintSet.BOTTOM, 10);
					set.constrainHeight(viewId, 1);
					set.applyTo(payboxLayout);
					linkTopView = viewId;
				}
				viewId = ViewCompat.generateViewId();
				CheckBox remoteTenderDetailChBox = new CheckBox(rootView.getContext());
				remoteTenderDetailChBox.setId(viewId);
				remoteTenderDetailChBox.setText(remoteDetail.getName());
				padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
						rootView.getContext().getResources().getDisplayMetrics());
				remoteTenderDetailChBox.setPadding(padding,padding,padding,padding);
				// The preference is read again for each entry; it picks the checkbox drawable and
				// resets the header text size, 20 sp when true and 18 sp otherwise.
				SimpleSavePref sharedPreference = new  SimpleSavePref();
				sharedPreference.setup(getActivity().getApplicationContext());
				boolean isWalle = sharedPreference.getBValue("walle8T", false);
				if(isWalle) {
					remoteTenderDetailChBox.setButtonDrawable(R.drawable.custom_checkbox);
					payboxTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				}else{
					remoteTenderDetailChBox.setButtonDrawable(R.drawable.custom_checkbox_small);
					payboxTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				}
				remoteTenderDetailChBox.setLayoutParams(new ConstraintLayout.LayoutParams(
						ConstraintLayout.LayoutParams.WRAP_CONTENT,
						ConstraintLayout.LayoutParams.WRAP_CONTENT));
				// The checked state is set before the listener is attached, so building the list
				// does not write into the tender.
				if( tender.paymentProcedure == CustomPayments.PAYMENT_PROC_PAYBOX
						&& tender.type != null
						&& tender.type.equals(remoteDetail.getType()))
					remoteTenderDetailChBox.setChecked(true);
				remoteTenderDetailChBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						// Checking stores the PayBox procedure with this entry's code and type;
						// unchecking clears all three.
						if(b){
							tender.paymentProcedure = CustomPayments.PAYMENT_PROC_PAYBOX;
							tender.electronicPaymentCode = remoteDetail.getStan();
							tender.type = remoteDetail.getType();
						}else{
							tender.paymentProcedure = CustomPayments.PAYMENT_PROC_NONE;
							tender.electronicPaymentCode = null;
							tender.type = null;
						}
					}});
				payboxLayout.addView(remoteTenderDetailChBox);
				set.connect(viewId,ConstraintSet.START, 0,ConstraintSet.START,
						(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,rootView.getContext().getResources().getDisplayMetrics()));
				// Each checkbox is placed 10 dp below its anchor, the previous entry or the
				// separator just added.
				set.connect(viewId,ConstraintSet.TOP, linkTopView,ConstraintSet.BOTTOM,
						(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,rootView.getContext().getResources().getDisplayMetrics()));
				set.constrainDefaultWidth(viewId, ConstraintSet.MATCH_CONSTRAINT_SPREAD);
				set.constrainDefaultHeight(viewId, ConstraintSet.MATCH_CONSTRAINT_WRAP);
				set.applyTo(payboxLayout);
				// Counted after placing, so the next pass sees the number of entries already
				// added.
				startRefId++;
				linkTopViewInitial = viewId;
			}
		}
	}
	
	public void setItem(TenderItem tender)
	{
		// Only stores the reference; the views are filled later by onCreateView or by
		// loadTenderItem.
		this.tender = tender;
	}

	public void setMainFragment(ProgrammazioneTenderFragment programmazioneTenderFragment) {
		// Used only after a confirmed delete, to save the tender list while this owner is visible.
		mainFragment = programmazioneTenderFragment;
	}

	public void setOnDeleteTenderListener(OnDeleteTenderListener listener) {
		// Called after the deleted tender has been blanked and saved; a null listener turns the
		// notification off.
		onDeleteTenderListener = listener;
	}

	/**
	 * Shows another tender in the views already built.
	 */
	public void loadTenderItem(TenderItem tender) {
		// Before the view exists the tender is only stored, and onCreateView shows it when the
		// view is built.
		setItem(tender);
		if (rootView != null)
			init();
	}

	/**
	 * The delete button is hidden where a tender must not be removed, as in the tender choice
	 * dialog; before the view exists the call has no effect.
	 */
	public void setVisibleDeleteButton(boolean isVisible) {
		if (rootView != null)
			rootView.findViewById(R.id.delete_tender).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
}
