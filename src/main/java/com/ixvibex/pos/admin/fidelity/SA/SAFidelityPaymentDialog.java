/*
 * Runs a payment against the stored credit of a fidelity card read over NFC, keeping all amounts
 * as long cents. Creating the dialog registers an NFC listener. onCardRead parses the card blocks
 * and rejects a card that is blocked, closed, expired or short of credit, showing a message dialog
 * whose dismissal restarts reading. Otherwise it builds a new 16-byte block holding the cap and
 * the new total and asks the reader to write it. onCardUpdated then records the movement, updates
 * the stored total, hands receipt lines to the payment listener or to the pre-bill close, and
 * restarts reading; onDismiss unregisters the listener and gives NFC back to the main page.
 */
package com.ixvibex.pos.admin.fidelity.SA;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class SAFidelityPaymentDialog extends DialogFragment {
	private View rootView;
	private SANFCExtended nfc;
	private PosMainPage ctx;
	PaymentReceiptPrinter.CustomPaymentListener listener;
	/**
	 * Fetched when the dialog is created and passed to every read and block update below.
	 */
	private byte[] authKey;
	/**
	 * Handle returned by addListenerN; onDismiss needs it to unregister, and it stays null if
	 * onCreateDialog never ran.
	 */
	private String listenerN;
	long amount;
	private SAFidelityCard card;
	/**
	 * Deposit in cents, held back from the cap when computing available credit.
	 */
	private long cauzione;
	/**
	 * Total to write to the card, in cents; it is also printed on the receipt.
	 */
	private long nuovoTotale;
	/**
	 * Shortfall in cents when credit does not cover the amount; it is reset to 0 on each read.
	 */
	private long residuo;
	/**
	 * Amount actually charged to the card, in cents, used by onCardUpdated for the movement and
	 * the database update.
	 */
	private long pagato;
	TenderItem payment;
	int paymentDoc;
	/**
	 * When true, success closes a pre-bill instead of calling the payment listener and no movement
	 * is saved; onDismiss reports an unpaid close unless this has been cleared first.
	 */
	private boolean isPreconto;

	/**
	 * Leaves ctx null and amount zero; the dialog's methods use ctx, so only the other constructor
	 * gives a working instance.
	 */
	public SAFidelityPaymentDialog() {}

	public SAFidelityPaymentDialog(PosMainPage ctx, double currentAmountToPay, TenderItem payment, int paymentDoc, boolean isPreconto) {
		// Converts to cents with rounding, so a double product that lands slightly below a whole
		// number of cents still gives that number.
		this.amount = Math.round(currentAmountToPay*100);
		this.payment = payment;
		this.paymentDoc = paymentDoc;
		// The main page serves both as context and as the listener that receives the finished
		// payment.
		this.listener = ctx;
		this.ctx = ctx;
		this.isPreconto = isPreconto;
		Log.d("SAFidelityPaymentDialog", "currentAmountToPay " + currentAmountToPay);
	}

	@Override
	public void onStart() {
		super.onStart();
		// disable dimming effect
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Key and shared reader are fetched before the listener is built because the callbacks and
		// every error dialog reuse both.
		authKey = SANFCExtended.getKey();
		nfc = SANFCExtended.getInstance();
		SANFCExtended.NFCExtendedListener nfcListener = new SANFCExtended.NFCExtendedListener() {

			@Override
			public void onCardRead(final ArrayList<byte[]> code) {
				Log.d("SAFidelityPaymentDialog", "onCardRead");
				SANFCExtended.getInstance().disconnect();
				// Index 8 is read below, so fewer than 10 blocks goes to the error branch at the
				// end.
				if(code.size() > 9) {
					// tipo di scheda letto dal blocco 3
					if(code.get(3)[0] == 2) {
						Log.d("SAFidelityPaymentDialog", "carta fidelity");
						card = new SAFidelityCard(code);
						// The blacklist is loaded from the database again on every read, so newly
						// blocked cards are caught.
						SABlackList blackList = new SABlackList();
						blackList.readFromDB();
						if(blackList.isBlocked(card)) {
							SAFidelityPaymentDialog.this.dismiss();
							ctx.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										final Dialog dialog = new Dialog(ctx);
										dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
										dialog.setContentView(R.layout.sa_fidelity_dialog);
										dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
										dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												nfc.readCode(authKey);
											}
										});
										((TextView)dialog.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_blocked);
										dialog.show();
									}
								});
							Log.d("SAFidelityPaymentDialog", "card bloccata");
							return;
						}
						// check chiusura
						if(card.getChiusura() != null) {
							SAFidelityPaymentDialog.this.dismiss();
							Log.d("DEBUG", "errore lettura tessera chiusa");
							ctx.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									final Dialog dialog = new Dialog(ctx);
									dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
									dialog.setContentView(R.layout.sa_fidelity_dialog);
									dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											nfc.readCode(authKey);
										}
									});
									((TextView)dialog.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.sa_fidelity_payment_closed);
									dialog.show();
								}
							});
							Log.d("SAFidelityPaymentDialog", "card chiusa");
							return;
						}
						// A null expiry means the card never expires; otherwise any date before
						// now rejects it.
						if(card.getScadenza()!=null && card.getScadenza().compareTo(new Date())<0) {
							Log.d("SAFidelityPaymentDialog", "card scaduta");
							SAFidelityPaymentDialog.this.dismiss();
							ctx.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									final Dialog dialog = new Dialog(ctx);
									dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
									dialog.setContentView(R.layout.sa_fidelity_dialog);
									dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											nfc.readCode(authKey);
										}
									});
									((TextView)dialog.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.sa_fidelity_payment_expired);
									dialog.show();
								}
							});
							return;
						}
						// controllo cauzione
						cauzione = card.getCauzione();
						// Available credit is cap minus current total minus deposit; for example
						// cap 10000, total 3000, deposit 500 gives 6500. This local shadows the
						// field, which is why the field is written through the outer class name.
						long residuo = (card.getMassimale() - card.getTotale() - cauzione);
						Log.d("SAFidelityPaymentDialog", "(card.getMassimale() - card.getTotale() - cauzione) "
								+ (card.getMassimale() - card.getTotale() - cauzione));
						nuovoTotale = card.getMassimale()-cauzione;
						SAFidelityPaymentDialog.this.residuo = 0;
						// A negative amount or no credit left stops here; this message shows the
						// raw cent values.
						if (amount < 0 || residuo <= 0) {
							SAFidelityPaymentDialog.this.dismiss();
							ctx.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									final Dialog dialog = new Dialog(ctx);
									dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
									dialog.setContentView(R.layout.sa_fidelity_dialog);
									dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											nfc.readCode(authKey);
										}
									});
									((TextView)dialog.findViewById(R.id.sa_fidelity_dialog_message)).setText(ctx.getString(R.string.missing_amount) + " "
											+ ctx.getString(R.string.credit) + " " + residuo + " " + ctx.getString(R.string.bill) + " "
											+ amount);
									dialog.show();
								}
							});
							return;
						}

						Log.d("SAFidelityPaymentDialog", "amount " + amount);
						// Short credit: with 6500 available and an amount of 8000, the field
						// residuo becomes 1500 and pagato 6500, then the read ends without
						// writing. The message divides longs by 100, so cents are dropped.
						if(residuo < amount) {
							SAFidelityPaymentDialog.this.residuo = amount-residuo;
							pagato = residuo;
							SAFidelityPaymentDialog.this.dismiss();
							ctx.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									final Dialog dialog = new Dialog(ctx);
									dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
									dialog.setContentView(R.layout.sa_fidelity_dialog);
									dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											nfc.readCode(authKey);
										}
									});
									((TextView)dialog.findViewById(R.id.sa_fidelity_dialog_message)).setText(ctx.getString(R.string.missing_amount) + " "
											+ ctx.getString(R.string.credit) + " " + residuo/100 + " " + ctx.getString(R.string.bill) + " "
											+ amount/100);
									dialog.show();
								}
							});
							return;
						} else {
							// Enough credit: the new total is the old one plus the amount, e.g.
							// 3000 + 2000 gives 5000, and the whole amount is charged.
							nuovoTotale = card.getTotale() + amount;
							pagato = amount;
							Log.d("SAFidelityPaymentDialog", "nuovoTotale " + nuovoTotale + " residuo " + SAFidelityPaymentDialog.this.residuo + " pagato " + pagato + " disponibile " + residuo + " amount " + amount);
							Log.d("SAFidelityPaymentDialog", "nuovoTotale come long " + nuovoTotale*100);
						}

						// nuovo blocco: massimale nei primi 8 byte, totale negli ultimi 8
						byte[] nuovoBlocco5 = new byte[16];
						// ByteBuffer writes big-endian by default, so both values are stored most
						// significant byte first.
						byte[] massimale = ByteBuffer.allocate(8).putLong(card.getMassimale()).array();
						byte[] buffer = ByteBuffer.allocate(8).putLong(nuovoTotale).array();
						System.arraycopy(massimale, 0, nuovoBlocco5, 0,8);
						System.arraycopy(buffer, 0, nuovoBlocco5, 8, 8);
						// il blocco viene riscritto solo se diverso da quello letto
						Log.d("SAFidelityPaymentDialog", "card.getIdCard() " + card.getIdCard());
						// Block 8 of the read list is compared with the new content; when they
						// match, onCardUpdated is called directly with the card id and no write is
						// made.
						if(Arrays.equals(code.get(8), nuovoBlocco5))
							onCardUpdated(card.getIdCard());
						else
						{
							final byte[] blocco5 = nuovoBlocco5;
							ctx.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The write is posted on the UI thread and delayed 500 ms;
									// updateBlock receives the block content as read together with
									// the new one and the key.
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											nfc.updateBlock(card.getIdCard(), 3, 2,
													code.get(8), blocco5, authKey);
										}
									}, 500);
								}
							});
						}
					} else {
						Log.d("DEBUG", "errore lettura tipo scheda");
						SAFidelityPaymentDialog.this.dismiss();
						ctx.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								final Dialog dialog = new Dialog(ctx);
								dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
								dialog.setContentView(R.layout.sa_fidelity_dialog);
								dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										nfc.readCode(authKey);
									}
								});
								((TextView)dialog.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_read_error);
								dialog.show();
							}
						});
					}
				} else  {
					Log.d("DEBUG", "errore lettura code size < 10");
					SAFidelityPaymentDialog.this.dismiss();
					ctx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final Dialog dialog = new Dialog(ctx);
							dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
							dialog.setContentView(R.layout.sa_fidelity_dialog);
							dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									nfc.readCode(authKey);
								}
							});
							TextView textView = ((TextView)dialog.findViewById(R.id.sa_fidelity_dialog_message));
							// A single returned block whose hex form is all zeros is reported as
							// an uninitialised card; anything else here is a read error.
							String emptyBlock = SANFCExtended.bytesToHex(code.get(0), code.get(0).length, 0);
							if(code.size() == 1 && emptyBlock.equals("00000000000000000000000000000000"))
								textView.setText(R.string.card_not_initialised);
							else
								textView.setText(R.string.card_read_error);
							dialog.show();
						}
					});
				}
			}

			@Override
			public void onCardUpdated(int cardNum) {
				SANFCExtended.getInstance().disconnect();
				if(cardNum > -1) {
					if (!isPreconto) {
						SATrans trans = new SATrans(cardNum, System.currentTimeMillis(), (int)pagato, (int) card.getMassimale(), (int) card.getTotale() + (int)pagato, SATrans.TYPE_MOVEMENT, true, card.getNome());
						trans.saveToDB();
					}
					SAFidelityCard.updateTotalOnDb(cardNum, pagato / 100d);
					ctx.pagatoSAFidelityCard = pagato / 100d;
					Log.d("SAFidelityPaymentDialog", "pagato " + pagato + " ctx.pagatoSAFidelityCard " + ctx.pagatoSAFidelityCard);
					if(listener != null) {
						SAFidelityPaymentReceiptPrinter receiptPrinter = new SAFidelityPaymentReceiptPrinter();
						String cardText = ctx.getString(R.string.sa_fidelity_payment_str) + " " + card.getIdCard();
						ArrayList<String> payerLines = new ArrayList<>();
						payerLines.add(cardText);
						payerLines.add(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_total_str),
								String.format("%.2f", nuovoTotale/100d)));
						// Remaining credit after payment, e.g. 10000 - 5000 - 500 gives 4500,
						// printed as 45.00.
						double remainingCredit = (card.getMassimale() - nuovoTotale - cauzione);
						payerLines.add(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_remaining_credit_str),
								String.format("%.2f", remainingCredit/100d)));
						payerLines.add(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_deposit_str),
								String.format("%.2f", cauzione/100d)));
						payerLines.add(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_max_str),
								String.format("%.2f", card.getMassimale()/100d)));
						receiptPrinter.setPayerReceiptLines(payerLines);
						// For a pre-bill the lines go to closeFromPreconto and isPreconto is
						// cleared before the dismiss below, so onDismiss does not also report an
						// unpaid close.
						if(!isPreconto) {
							listener.onCustomPaymentDone(receiptPrinter, payment, null);
						} else {
							ctx.closeFromPreconto(payerLines);
							isPreconto = false;
						}
					}
					SAFidelityPaymentDialog.this.dismiss();
					ctx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Reading restarts one second after the dismiss, using a Handler
							// created on the UI thread.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									SANFCExtended.getInstance().readCode(SANFCExtended.getKey());
								}
							}, 1000);
						}
					});
				} else {
					// A negative card number is treated as a failed update and shows a read error.
					SAFidelityPaymentDialog.this.dismiss();
					ctx.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final Dialog dialog = new Dialog(ctx);
							dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
							dialog.setContentView(R.layout.sa_fidelity_dialog);
							dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									nfc.readCode(authKey);
								}
							});
							((TextView)dialog.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_read_error);
							dialog.show();
						}
					});
				}
			}

			@Override
			public void onCardWrite(int code, boolean ok) {

			}

			@Override
			public void onError(int err) {
				SANFCExtended.getInstance().disconnect();
				SAFidelityPaymentDialog.this.dismiss();
				String errorMessage = null;
				switch(err) {
					case SANFCExtended.FIDELITY_GENERIC_ERROR: errorMessage = ctx.getString(R.string.error); break;
					case SANFCExtended.FIDELITY_AUTH_ERROR: errorMessage = ctx.getString(R.string.card_auth_error); break;
					case SANFCExtended.FIDELITY_INVALID_FORMAT_CLASSIC_ERROR: errorMessage = ctx.getString(R.string.card_format_error); break;
					case SANFCExtended.FIDELITY_CARD_NOT_INITIALISED_ERROR: errorMessage = ctx.getString(R.string.card_not_initialised); break;
					case SANFCExtended.FIDELITY_INVALID_FORMAT_OPERATOR_ERROR: errorMessage = ctx.getString(R.string.card_format_error); break;
					default: errorMessage = ctx.getString(R.string.card_read_error);
				}
				final String finalErrorMessage = errorMessage;
				ctx.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final Dialog dialog = new Dialog(ctx);
						dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
						dialog.setContentView(R.layout.sa_fidelity_dialog);
						dialog.findViewById(R.id.card_data).setVisibility(View.GONE);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								nfc.readCode(authKey);
							}
						});
						TextView text = dialog.findViewById(R.id.sa_fidelity_dialog_message);
						text.setText(finalErrorMessage);
						dialog.show();
					}
				});
			}

			@Override
			public void onCardReset(ArrayList<byte[]> code) {

			}

			@Override
			public void onNfcTagIdReceived(byte[] id) {

			}
		};
		// Keeps the registration handle so onDismiss can remove this listener.
		listenerN = nfc.addListenerN(nfcListener);
		final Dialog dialog = new Dialog(ctx);
		// Back and outside touches cannot close it; only the button does, and that dismissal also
		// reaches onDismiss below.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
		dialog.setContentView(R.layout.sa_fidelity_waiting_dialog);
		Button cancelButton = dialog.findViewById(R.id.sa_fidelity_waiting_dialog_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(isPreconto) // solo se non è stato pagato
			ctx.closeFromPreconto(false, false);
		SANFCExtended nfc = SANFCExtended.getInstance();
		if(listenerN != null)
			nfc.removeListenerN(listenerN);
		ctx.addSANFCextendedListener();
	}
}
