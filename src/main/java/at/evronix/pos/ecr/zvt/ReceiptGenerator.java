/*
 * Builds the receipt texts for the simulated ZVT terminal and encodes each one as a single
 * hex-string print message. The protected entry points pass a ReceiptHeader, or null for
 * administrative receipts, to getReceipt. getReceipt assembles header lines, a body chosen by
 * transaction type and a shared footer, then renders the whole receipt twice: once with a copy
 * marker in the header and once without. The copy is kept in the static receiptCopy field and the
 * original is returned, so getReceiptCopy reflects whichever earlier getReceipt call last stored a
 * copy. All widths come from receiptCols, and every finished line list goes through
 * buildReceiptHexString.
 */
package at.evronix.pos.ecr.zvt;

import at.evronix.helper.CardTechnology;
import at.evronix.helper.CardholderAuthentication;
import at.evronix.pos.ecr.I18n;
import at.evronix.helper.ResponseCodes;
import at.evronix.helper.StringHelper;
import at.evronix.pos.ecr.ReceiptHeader;
import at.evronix.pos.ecr.TransactionType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ReceiptGenerator {
	
	//Date and time formatters for receipts
	private static SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yyyy");
	private static SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Every centering, padding and divider width in this class is derived from this column count,
	 * so a line built with padLeft(x, receiptCols - label.length()) comes out exactly 27
	 * characters wide.
	 */
	private static int receiptCols = 27; //TODO: Allow change of receiptCols

	/**
	 * Filled once when the class loads. It must stay below receiptCols because static initializers
	 * run in textual order, and a non-final int read earlier would still be 0 when centering.
	 */
	private static List<String> headerText = new LinkedList<String>() {
		private static final long serialVersionUID = -8952551897306418052L;
	{ 
		add(StringHelper.centerString("Example Payments",receiptCols));
		add(StringHelper.centerString("Terminal Simulator",receiptCols));
		add(StringHelper.centerString("www.payments.example",receiptCols));
		add(StringHelper.centerString("ecr@payments.example",receiptCols));
	}};
	/**
	 * Centered version lines followed by four blank lines. Every receipt that takes the long path
	 * appends this after a single blank separator line.
	 */
	private static List<String> footerText = new LinkedList<String>() {
		private static final long serialVersionUID = 2818471802351800395L;
	{ 
		add(StringHelper.centerString("AV: +04.03 (Jan 29 2020)",receiptCols));
		add(StringHelper.centerString("TI: E DT: 0/0/ OF: 0/0/ CG:",receiptCols));
		add(StringHelper.centerString("1/0/",receiptCols));
		add(" ");
		add(" ");
		add(" ");
		add(" ");
	}};

	//Divider lines
	private static String line = new String(new char[receiptCols]).replace('\0', '-');
	private static String dottedLine = new String(new char[receiptCols]).replace('\0', '.');

	//Receipt storage field
	private static String receiptCopy = null;
	
	protected static String getAdministrativeReceipt(ZVTSimulatorTransaction tx) {
		return getAdministrativeReceipt(tx,null);
	}
	
	
	/**
	 * batchtotals may be null only for transaction types that never read it. CLOSE_BATCH and
	 * BATCH_TOTALS call size() on it or iterate it.
	 */
	protected static String getAdministrativeReceipt(ZVTSimulatorTransaction tx, List<ZVTSimulatorTransaction> batchtotals) {
		return getReceipt(null, tx,batchtotals);
	}
	
	protected static String getTransactionReceipt(ReceiptHeader rh, ZVTSimulatorTransaction tx) {
		return getReceipt(rh, tx,null);
	}
	
	protected static String getReversalReceipt(ReceiptHeader rh, ZVTSimulatorTransaction tx) {
		return getReceipt(rh, tx,null);
	}

	/**
	 * Builds the header, body and footer and stores the copy variant in receiptCopy. It returns
	 * the original variant, or for a short customer receipt only the body.
	 */
	private static String getReceipt(ReceiptHeader rh, ZVTSimulatorTransaction tx, List<ZVTSimulatorTransaction> batchtotals) {

		//Build type of receipt correlated to user input receiptHeader
		ReceiptType rt = ReceiptType.ADMINISTRATIVE;
		// A null header means an administrative receipt; SALES maps to the merchant type and every
		// other header maps to the customer type.
		if(rh!=null) {
			if(rh==ReceiptHeader.SALES) {
				rt=ReceiptType.MERCHANT;
			}else {
				rt=ReceiptType.CUSTOMER;
			}
		}else {
			// Administrative receipts reuse the SALES wording when createStandardReceiptHeader
			// prints the header title.
			rh=ReceiptHeader.SALES;
		}
		
		List<String> lines = new LinkedList<String>();

		
		//Specify receiptHeaderLines
		List<String> headerLines = new LinkedList<String>();
		List<String> receiptCopyHeaderLines = new LinkedList<String>();
		// Headers are skipped only when short customer receipts are enabled, the header is
		// CUSTOMER and the response is NO_ERROR. In that case both header lists stay empty.
		if(!ZVTClientSimulator.isShortCustomerReceipt() || rh!=ReceiptHeader.CUSTOMER || tx.getRc() != ResponseCodes.NO_ERROR) {
			headerLines = createStandardReceiptHeader(rh,tx.getTransactionDate(),false);
			receiptCopyHeaderLines = createStandardReceiptHeader(rh,tx.getTransactionDate(),true);
		}

		//Specify transaction receipt lines
		List<String> transactionLines = new LinkedList<String>();
		switch(tx.getTransactionType()) {
			case PURCHASE:
			case CANCEL:
			case REFUND:
			case PREAUTH:
			case PREAUTH_CANCEL:
			case CAPTURE:
				//Long receipt
				if(tx.getTransactionType()!=TransactionType.PURCHASE || tx.getRc()!=ResponseCodes.NO_ERROR || !ZVTClientSimulator.isShortCustomerReceipt() || rh!=ReceiptHeader.CUSTOMER) {
					transactionLines.addAll(buildTransactionReceipt(tx,rh));
					break;
				}else { //Short customer receipt of a successful purchase
					transactionLines.addAll(buildShortCustomerTransactionReceipt(tx));
					
					//Short receipt is returned without footer and without copy
					return buildReceiptHexString(transactionLines, rt);
				}
			case CLOSE_BATCH:
				//Batch contains transactions
				if(batchtotals.size()>0) { 
					transactionLines.addAll(buildBatchTotalsCloseBatchReceipt(batchtotals,tx.getTransactionType()));
					transactionLines.add(" ");
					break;
				}else{
					// Assigns a new list rather than adding to the existing one, so this list
					// holds only the date, terminal and empty-batch lines.
					transactionLines = buildEmptyCloseBatch(tx.getTransactionDate());
					break;
				}
			case DIAGNOSIS:
				transactionLines.addAll(buildDiagnosisReceipt());
				transactionLines.add(" ");
				break;
			case BATCH_TOTALS:
				transactionLines.addAll(buildBatchTotalsCloseBatchReceipt(batchtotals,tx.getTransactionType()));
				transactionLines.add(" ");
				break;
			default:
				break;
		}
		
		//Merge Lines of receipt
		lines.add(" ");
		lines.addAll(footerText);
		

		
		//Build copy text receipt
		List<String> copyLines = new LinkedList<String>();
		// For an empty close batch, the header is replaced by an empty list, so the copy starts
		// directly with the notice lines.
		if(tx.getTransactionType() == TransactionType.CLOSE_BATCH && batchtotals.size()==0) {
			receiptCopyHeaderLines = copyLines;
		}
		// The same transactionLines list is appended to both variants, so the random authorization
		// code and number printed on the copy match the original.
		receiptCopyHeaderLines.addAll(transactionLines);

		receiptCopyHeaderLines.addAll(lines);
		// The copy is encoded and stored before the original is built, so a caller can fetch it
		// right after this method returns.
		receiptCopy = buildReceiptHexString(receiptCopyHeaderLines, rt);
		
		//Build original text receipt
		List<String> copyHeaderLines = new LinkedList<String>();
		if(tx.getTransactionType() == TransactionType.CLOSE_BATCH && batchtotals.size()==0) {
			headerLines = copyHeaderLines;
		}
		headerLines.addAll(transactionLines);
		headerLines.addAll(lines);
		return buildReceiptHexString(headerLines, rt);
	}

	/**
	 * Builds the long body: masked card data, brand, type, optional reservation, amount and trace.
	 * It then adds either the approval block with the signature or authentication text, or the
	 * error block with the response code.
	 */
	private static List<String> buildTransactionReceipt(ZVTSimulatorTransaction tx, ReceiptHeader rh){
		List<String> trxLines = new LinkedList<String>();
		
		//MaskedPAN via index
		trxLines.add("C:"+StringHelper.maskString(tx.getCard().getPan(),0,tx.getCard().getPan().length()-4,'*'));
		
		//Application ID
		if(tx.getCard().getAppID()!=null) {
			trxLines.add("AID: "+tx.getCard().getAppID());
		}
		
		//Card Brand info
		trxLines.add(I18n.getCard()+": "+tx.getCard().getBrand());
		// The preferred application name is printed only when an AID exists, which matches the AID
		// line above.
		if(tx.getCard().getAppID()!=null) {
			trxLines.add("App. : "+tx.getCard().getPrefAppName());
		}
		if(tx.getCard().getZVTCardTechnology()==CardTechnology.NFC) {
			trxLines.add(StringHelper.centerString("Contectless",receiptCols));
		}

		//Transactiontype
		if(tx.getTransactionType()==TransactionType.CANCEL) {
			// A cancel shows the type of the transaction it cancels, followed by the centered
			// cancel notice lines.
			trxLines.add(I18n.getType(tx.getOriginalTransactionType()));	
			for(String s:I18n.getCancelZVTReceipt()){
				trxLines.add(StringHelper.centerString(s, receiptCols));
			}
		}else {
			trxLines.add(I18n.getType(tx.getTransactionType()));
		}
		
		//Reservation info (last digit of reservation and trace number is dropped)
		String tracenumber = tx.getTracenumber();
		// Only for the three reservation types with a non-empty reservation number. The last
		// character is cut from both numbers, for example "1234567" becomes "123456", and the
		// shortened trace then replaces the one printed below.
		if((tx.getTransactionType() == TransactionType.PREAUTH || tx.getTransactionType() == TransactionType.PREAUTH_CANCEL || tx.getTransactionType() == TransactionType.CAPTURE)
				&& tx.getReservationNumber() != null && !tx.getReservationNumber().isEmpty()) {
			String reservationNumber = tx.getReservationNumber().substring(0,tx.getReservationNumber().length()-1);
			tracenumber = tx.getTracenumber().substring(0, tx.getTracenumber().length()-1);
			trxLines.add(I18n.getReservationNumber()+":"+reservationNumber);
		}
		
		//Sum info
		trxLines.add(" ");
		trxLines.add(I18n.getSum());
		// Pre-authorization cancels and captures always print 0.00 here, whatever amount the
		// transaction carries.
		if(tx.getTransactionType() == TransactionType.PREAUTH_CANCEL || tx.getTransactionType() == TransactionType.CAPTURE) {			
			trxLines.add(StringHelper.centerString("EUR: "+ String.format("%.2f",0.00),receiptCols));
		}else {
			trxLines.add(StringHelper.centerString("EUR: "+ String.format("%.2f",tx.getAmount()),receiptCols));
		}
		trxLines.add(" ");
		

		
		//Traceline
		if(tracenumber != null && !tracenumber.isEmpty()) {
			// "Trace#:" is 7 characters, so the number is padded to 20 to right-align it within 27
			// columns.
			trxLines.add("Trace#:"+StringHelper.padLeft(""+tracenumber, receiptCols-7));
			trxLines.add(" ");
		}
		
		// An RC of 0 selects the approval block; any other code selects the error block.
		if(tx.getRc().RC == 0) {
			//Reference ID
			if(ZVTClientSimulator.isUseReference() && (tx.getTransactionType() != TransactionType.PREAUTH && tx.getTransactionType() != TransactionType.PREAUTH_CANCEL && tx.getTransactionType() != TransactionType.CAPTURE)) {
				trxLines.add("Ref:");
				if(tx.getReference()!=null && tx.getReference() > 0) {
					trxLines.add(""+tx.getReference());
				}else {
					trxLines.add(" ");
				}
			}
			
			//Transactionkind specific information (if success: print success receipt)
			Random rnd = new Random();
			// nextInt(999999) yields 0 to 999998, zero-padded to six digits; for example 4217
			// becomes "004217". The same code appears in both the authorization line and the
			// response line.
			String authcode = String.format("%06d",rnd.nextInt(999999)); 
			trxLines.add(StringHelper.centerString(I18n.getAuthorizationCodeZVTReceipt()+":"+authcode, receiptCols));
			trxLines.add(StringHelper.centerString("(RC "+tx.getRc().RC_FOR_RECEIPT+")",receiptCols));
			trxLines.add(StringHelper.centerString(tx.getRc().RESPONSE_TEXT+" "+authcode, receiptCols));
			// A nine-digit zero-padded random number printed as its own centered line.
			trxLines.add(StringHelper.centerString(String.format("%09d",rnd.nextInt(999999999)), receiptCols));
			
			
			//Signature field
			if(tx.getCard().getZVTCardHolderAuthentication()==CardholderAuthentication.SIGNATURE && tx.getTransactionType() == TransactionType.PURCHASE) {
				trxLines.add(" ");
				trxLines.add(line);
				trxLines.add(StringHelper.centerString(I18n.getSignature(), receiptCols));
			}else if(rh!=ReceiptHeader.CUSTOMER){//No Signature required
				trxLines.add(" ");
				trxLines.add(StringHelper.centerString(tx.getCard().getZVTCardHolderAuthentication().getCardHolderAuthenticationText(), receiptCols));
			}
		}else {
			//Transactionkind specific information (if fail: print fail receipt)
			trxLines.add(StringHelper.centerString(I18n.getTXError(), receiptCols));
			trxLines.add(" ");
			trxLines.add(StringHelper.centerString("(RC "+tx.getRc().RC_FOR_RECEIPT+")",receiptCols));
			trxLines.add(StringHelper.centerString(tx.getRc().RESPONSE_TEXT, receiptCols));
			trxLines.add(" ");
		}
		return trxLines;
	}
	
	/**
	 * Short customer body of three lines: brand with app name, type with amount, and one combined
	 * line with terminal, date, receipt number, masked PAN, AID, response code, a random six-digit
	 * code and the authentication text.
	 */
	private static List<String> buildShortCustomerTransactionReceipt(ZVTSimulatorTransaction tx){
		List<String> trxLines = new LinkedList<String>();
		
		//Line showing AppLabel and BrandLabel that were used in this transaction
		trxLines.add(tx.getCard().getBrand()+", "+ tx.getCard().getPrefAppName());
		//Line showing transactiontype specific info
		trxLines.add(I18n.getType(tx.getTransactionType())+": "+String.format("%.2f", tx.getAmount())+" EUR");
		
		String aidLine = "AH"+ZVTClientSimulator.getTid();
		aidLine+=" "+sdfDate.format(tx.getTransactionDate())+" "+sdfTime.format(tx.getTransactionDate());
		// With end-of-day count 5 and receipt number 12, this appends " H005012".
		aidLine+=" H"+String.format("%03d", ZVTClientSimulator.getEndOfDayCount())+String.format("%03d",ZVTClientSimulator.getReceiptNo());
		aidLine+=" C:"+StringHelper.maskString(tx.getCard().getPan(),0,tx.getCard().getPan().length()-4,'*');
		aidLine+=" "+ tx.getCard().getAppID();
		Random rnd = new Random();
		String authcode = String.format("%06d",rnd.nextInt(999999));
		aidLine+=" "+tx.getRc().RC_FOR_RECEIPT+"/"+authcode;
		
		trxLines.add(aidLine+" "+tx.getCard().getZVTCardHolderAuthentication().getCardHolderAuthenticationText());
		
		return trxLines;	
	}
	
	/**
	 * Receipt body for closing a batch that holds no transactions: date and time, terminal id and
	 * the empty-batch message.
	 */
	private static List<String> buildEmptyCloseBatch(Date date) {
		List<String> emptyLines = new LinkedList<String>();
		// The date "dd.MM.yyyy" takes 10 columns, so the time is right-padded into the remaining
		// 17.
		emptyLines.add((sdfDate.format(date)+StringHelper.padLeft(sdfTime.format(date), receiptCols-sdfDate.format(date).length())));
		emptyLines.add("Terminal:AH"+ZVTClientSimulator.getTid());
		emptyLines.add(I18n.getEmptyCloseBatchMsg());
		return emptyLines;
	}

	/**
	 * Groups batch amounts by card brand into credit-card and other-card maps and prints per-brand
	 * counts and sums. It then prints subtotals for each group and terminal-wide totals.
	 */
	private static List<String> buildBatchTotalsCloseBatchReceipt(List<ZVTSimulatorTransaction> batchtotals, TransactionType tt) {
		List<String> btLines = new LinkedList<String>();
		
		//Headerline
		btLines.add(I18n.getType(tt));
		
		//Amounts per card brand, split into credit card brands and other brands
		Map<String, List<Double>> amtsCC = new HashMap<String, List<Double>>(); //Values >0 count as credit, others as debit
		Map<String, List<Double>> amtsO = new HashMap<String, List<Double>>();
		int subCC = 0, addCC = 0, subO = 0, addO = 0;
		double subTotalCC = 0.00, addedTotalCC = 0.00, subTotalO = 0.00, addedTotalO = 0.00;
		//Collect amounts of the batch transactions, refunds are negative
		
		for(ZVTSimulatorTransaction tx:batchtotals) {
			Double amt = tx.getAmount();
			// Refunds are stored negated, so the sign decides below whether an amount counts as
			// credit or debit.
			if(tx.getTransactionType() == TransactionType.REFUND)amt*=-1;
			//if card is from group creditcards 
			if(tx.getCard().isCreditCard()) {
				if(amtsCC.containsKey(tx.getCard().getBrand())) {
					List<Double> steigendeamts = amtsCC.get(tx.getCard().getBrand());
					steigendeamts.add(amt);
					amtsCC.put(tx.getCard().getBrand(), steigendeamts);
				}else {
					List<Double> amts = new ArrayList<Double>();
					amts.add(amt);
					amtsCC.put(tx.getCard().getBrand(), amts);
				}
			//if card is NOT from group creditcards 
			}else {
				if(amtsO.containsKey(tx.getCard().getBrand())) {
					List<Double> steigendeamts = amtsO.get(tx.getCard().getBrand());
					steigendeamts.add(amt);
					amtsO.put(tx.getCard().getBrand(), steigendeamts);
				}else {
					List<Double> amts = new ArrayList<Double>();
					amts.add(amt);
					amtsO.put(tx.getCard().getBrand(), amts);
				}
			}
		}

///////PRINTING REST OF RECEIPT//////////////////////////////////////////////////////////////
		
		//Other cards
		if(!amtsO.isEmpty()) {
			// HashMap iteration order is not defined, so the order of brand blocks can differ from
			// batch order.
			for(Map.Entry<String, List<Double>> entry:amtsO.entrySet()) {
				int entrySub = 0, entryAdd = 0;
				double subamt = 0.00, addedamt = 0.00;
				for(double amt:entry.getValue()) {
					// Positive amounts count as credit. Zero and negative amounts count as debit
					// and are summed as positive values; for example, a refund of 4.00 adds 1 to
					// the debit count and 4.00 to the debit sum.
					if(amt>0) {
						entryAdd++;addO++;
						addedamt+=amt;addedTotalO+=amt;
					}else {
						entrySub++;subO++;
						amt*=-1;
						subamt+=amt;subTotalO+=amt;
					}
				}
				btLines.add(entry.getKey());
				//Detailed credit
				if(entryAdd>0) {
					// Each label is followed by its value right-aligned so the line fills exactly
					// receiptCols columns.
					btLines.add(I18n.getCreditCount()+":"+StringHelper.padLeft(""+entryAdd,receiptCols-(I18n.getCreditCount()+":").length()));
					btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f",addedamt),receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
				}
				//Detailed debit
				if(entrySub>0) {
					btLines.add(I18n.getDebitCount()+":"+StringHelper.padLeft(""+entrySub,receiptCols-(I18n.getDebitCount()+":").length()));
					btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f",subamt),receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
				}
				btLines.add(dottedLine);
			}
			
			//Summary other cards
			if(subO>0 || addO>0) {
				//Detailed credit
				btLines.add(I18n.getSubTotals());
				if(addO>0) {
					btLines.add(I18n.getCreditCount()+":"+StringHelper.padLeft(""+addO,receiptCols-(I18n.getCreditCount()+":").length()));
					btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f", addedTotalO),receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
				}
				//Detailed debit
				if(subO>0) {
					btLines.add(I18n.getDebitCount()+":"+StringHelper.padLeft(""+subO,receiptCols-(I18n.getDebitCount()+":").length()));
					btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f", subTotalO),receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
				}
				btLines.add(dottedLine);
			}
		}
		
		//Creditcards
		if(!amtsCC.isEmpty()) {
			for(Map.Entry<String, List<Double>> entry:amtsCC.entrySet()) {
				int entrySub = 0, entryAdd = 0;
				double subamt = 0.00, addedamt = 0.00;
				for(double amt:entry.getValue()) {
					if(amt>0) {
						entryAdd++;addCC++;
						addedamt+=amt;addedTotalCC+=amt;
					}else {
						entrySub++;subCC++;
						amt*=-1;
						subamt+=amt;subTotalCC+=amt;
					}
				}
				btLines.add(entry.getKey());
				//Detailed credit
				if(entryAdd>0) {
					btLines.add(I18n.getCreditCount()+":"+StringHelper.padLeft(""+entryAdd,receiptCols-(I18n.getCreditCount()+":").length()));
					btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f",addedamt),receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
				}
				//Detailed debit
				if(entrySub>0) {
					btLines.add(I18n.getDebitCount()+":"+StringHelper.padLeft(""+entrySub,receiptCols-(I18n.getDebitCount()+":").length()));
					btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f",subamt),receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
				}
				btLines.add(dottedLine);
			}
			
			//Summary creditcards
			if(subCC>0 || addCC>0) {
				//Detailed credit
				btLines.add(I18n.getSubTotals());
				if(addCC>0) {
					btLines.add(I18n.getCreditCount()+":"+StringHelper.padLeft(""+addCC,receiptCols-(I18n.getCreditCount()+":").length()));
					btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f", addedTotalCC),receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
				}
				//Detailed debit
				if(subCC>0) {
					btLines.add(I18n.getDebitCount()+":"+StringHelper.padLeft(""+subCC,receiptCols-(I18n.getDebitCount()+":").length()));
					btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f", subTotalCC),receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
				}
				btLines.add(dottedLine);
			}
		}
		
		//Terminal
		//Detailed credit
		btLines.add("TERMINAL");
		btLines.add(I18n.getCreditCount()+":"+StringHelper.padLeft(""+(addO+addCC) ,receiptCols-(I18n.getCreditCount()+":").length()));
		btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f", addedTotalO+addedTotalCC) ,receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
		//Detailed debit
		btLines.add(I18n.getDebitCount()+":"+StringHelper.padLeft(""+(subO+subCC) ,receiptCols-(I18n.getDebitCount()+":").length()));
		btLines.add(I18n.getBatchTotalsAmount()+":"+StringHelper.padLeft(""+String.format("%.2f", subTotalO+subTotalCC) ,receiptCols-(I18n.getBatchTotalsAmount()+":").length()));
		btLines.add(dottedLine);
		
		//Footer
		btLines.add("Admin TX genehmigt");
		btLines.add(I18n.getTotalsAreEqual());
		return btLines;
	}
	
	/**
	 * Fixed diagnosis body with the type title, a response value of "007" right-aligned, and the
	 * centered approval text.
	 */
	private static List<String> buildDiagnosisReceipt(){
		List<String> diaLines = new LinkedList<String>();
		diaLines.add(I18n.getType(TransactionType.DIAGNOSIS));
		diaLines.add(" ");
		diaLines.add(I18n.getResponse()+":"+StringHelper.padLeft("007",receiptCols-(I18n.getResponse()+":").length()));
		diaLines.add(StringHelper.centerString("Admin TX genehmigt", receiptCols));
		
		return diaLines;
	}


	//Create Standard Receipt_Header
	private static List<String> createStandardReceiptHeader(ReceiptHeader rh, Date date, boolean copy){
		List<String> standardReceiptHeader = new LinkedList<String>();

		ZVTClientSimulator.isShortCustomerReceipt();
		
		// lc is 2 for German and 0 otherwise; it adds two spaces after the receipt-number label.
		int lc = I18n.getLanguage()==I18n.Language.DE?2:0;
		
		//Logo
		standardReceiptHeader.addAll(headerText);
		
		//Dividerline
		standardReceiptHeader.add(line);
		
		//First RH Line (Date)
		standardReceiptHeader.add((sdfDate.format(date)+StringHelper.padLeft(sdfTime.format(date), receiptCols-sdfDate.format(date).length())));
		
	
		//Second RH Line (Receipt No.)
		String sodIn = String.format("%07d", 0);
		String eodc = String.format("%04d", ZVTClientSimulator.getEndOfDayCount());
		String rno = String.format("%06d", ZVTClientSimulator.getReceiptNo());

		// Seven zeros on the left, the four-digit end-of-day count centered in 27 - 14 = 13
		// columns, and the six-digit receipt number padded into whatever width is left. For count
		// 5 and number 12, "0005" is centered and "000012" ends at column 27.
		standardReceiptHeader.add(sodIn+StringHelper.centerString(eodc, receiptCols-sodIn.length()*2)+StringHelper.padLeft(rno,receiptCols-(sodIn+StringHelper.centerString(eodc, receiptCols-sodIn.length()*2)).length()));
		
		
		//Third RH Line
		standardReceiptHeader.add(StringHelper.centerString(I18n.getReceipt()+" "+I18n.getHeader(rh), receiptCols));
		
		//Fourth RH Line
		if(copy)standardReceiptHeader.add(StringHelper.centerString(I18n.getType(TransactionType.RECEIPT_COPY), receiptCols));

		//Dividerline
		standardReceiptHeader.add(line);
		
		//Sixth RH Line (Terminal/EoD/Receipt) 
		standardReceiptHeader.add("Terminal: AH"+ZVTClientSimulator.getTid());
		// Same "H" plus three-digit count plus three-digit number format as the short receipt
		// line.
		standardReceiptHeader.add(I18n.getReceiptNo()+(lc>0?"  ":"")+": H"+String.format("%03d", ZVTClientSimulator.getEndOfDayCount())+String.format("%03d",ZVTClientSimulator.getReceiptNo()));
		return standardReceiptHeader;
	}
	
	/**
	 * Encodes lines as nested TLV hex. Each line is wrapped in a 07 tag, a closing 090181 follows,
	 * and the whole is wrapped in 25, then the 1F07 receipt type is placed in front. That is
	 * wrapped in 06 and finally prefixed by 06D3 with an APDU length.
	 */
	private static String buildReceiptHexString(List<String> lines, ReceiptType rt) {
		//Decode Lines for to be printed string
		List<byte[]> plines = Helper.decodeReceipt(lines, false);
		
		//Convert byte arrays to one hexstring each line
		StringBuilder receiptHexString = new StringBuilder();
		for(byte[] bs:plines) {
			String s = Helper.byteArrayToHex(bs);
			// Each printed line becomes its own 07 element carrying its own length.
			receiptHexString.append("07");
			receiptHexString.append(Helper.calcTLVLength(s));
			receiptHexString.append(s);
		}
		//Closing tag after the print lines
		receiptHexString.append("090181");
		
		//Tag 25 with length around the lines
		receiptHexString.insert(0, "25"+Helper.calcTLVLength(receiptHexString.toString()));
		//Receipt type
		receiptHexString.insert(0, "1F0701"+rt.getType());
		//Tag 06 with length around the data
		receiptHexString.insert(0, "06"+Helper.calcTLVLength(receiptHexString.toString()));
		//APDU header 06 D3 with length
		receiptHexString.insert(0, "06D3"+ Helper.calcAPDULength(receiptHexString.toString()));
		
		return receiptHexString.toString();
		
	}

	/**
	 * Returns the copy stored by the last getReceipt call that built one, or null before any such
	 * call or after deleteReceiptCopy.
	 */
	protected static String getReceiptCopy(){
		return receiptCopy;
	}
	
	/**
	 * Clears the stored copy so a later getReceiptCopy returns null until getReceipt builds a new
	 * one.
	 */
	protected static void deleteReceiptCopy(){
		if(receiptCopy!=null)receiptCopy=null;
	}

}
