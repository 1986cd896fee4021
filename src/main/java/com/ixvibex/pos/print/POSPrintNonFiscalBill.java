/*
 * Builds a non-fiscal bill from a caller-filled inputDoc. It adds the shop header, the body, a
 * number and date line, and a courtesy message, and puts any embedded payee receipts from payment
 * terminals ahead of it. printBill sends the assembled documents to a printer chosen by document
 * type and room, and printBillRemote returns them instead. Both store the lines through PaymentDoc
 * and, when enabled, the electronic journal. Set documento, progressivo, inputDoc and, for
 * reprints, timestamp before either call, because the helper methods read these fields.
 */
package com.ixvibex.pos.print;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.electronicjournal.ElectronicJournal;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Semaphore;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class POSPrintNonFiscalBill {

	Context context;
	public PrintableDocument inputDoc;
    public int progressivo;
    /**
     * Document type, one of the constants below; it decides header, numbering, courtesy message,
     * storage and printer choice.
     */
    public int documento = SCONTRINO_NON_FISCALE;
    /**
     * Number of identical bill copies printBill queues; printBillRemote always returns a single
     * copy.
     */
    public int ncopies = 1;
    /**
     * Original document time, printed only for RISTAMPA_DOCUMENTO; other types print the current
     * time.
     */
    public long timestamp;
    /** Set (and waiters woken) when the printing has ended. */
    public volatile boolean done = false;
    boolean stampaIntestazione = true;
    /**
     * Payment terminal printers whose embedded payee receipts are printed before the bill and
     * saved with it; may be null, and null entries are skipped.
     */
    ArrayList<PaymentReceiptPrinter> paymentReceiptPrinters;
    /**
     * Gets one entry per failed print, with printer name and status, for the caller to report.
     */
    public ArrayList<PrintWarning> warnings;
    private int lineWidth = PrintUtils.getDefaultPrinterWidth();
	
	// Tipi di documento
    public final static int TEST 				= 0;
    public final static int SCONTRINO_NON_FISCALE 	= 1;
    public final static int FATTURA 				= 3;
    public final static int PRECONTO_FISCALE 		= 4;
    public final static int FATTURA_DIFFERITA 		= 5;
    public final static int COPIA_SCONTRINO         = 6;
    public final static int RISTAMPA_DOCUMENTO      = 7;
    public final static int NOTA_DI_CREDITO         = 8;
    /**
     * Room used to pick a room printer for non-fiscal bills and pre-bills; -1 means no room, so
     * the plain pre-bill printer is used.
     */
    private int room = -1;
    
    public POSPrintNonFiscalBill (Context c, boolean stampaIntestazione) {
    	context=c;
    	warnings=new ArrayList<PrintWarning>();
    	this.stampaIntestazione=stampaIntestazione;  	
    }
    
        
    ArrayList<String> getHeaderLines (int copia) {
    	return getHeaderLines(copia, false);
    }
    
    // eccezioneModifica: righe centrate su 32 colonne senza comandi ESC/POS
    ArrayList<String> getHeaderLines (int copia, boolean eccezioneModifica) {
		List<String> intestazione = FiscalPrinterOptions.getIntestazioneCassa();
    	ArrayList<String> headerLines = new ArrayList<String>();
    	for (int i=0; i<intestazione.size (); i++)
    		if (intestazione.get(i) != null && intestazione.get(i).length() > 0) {
    			if (eccezioneModifica) {
    	    		headerLines.add(PrintUtils.getMiddlePrintableSpacesFormatted(intestazione.get(i), 32,false));
    			} else {
    				headerLines.add(PrintUtils.getMiddlePrintable(intestazione.get (i)));
    			}
    		}
    	headerLines.add(" ");
		if ((documento != SCONTRINO_NON_FISCALE) && (documento != PRECONTO_FISCALE)) {
	    	if (documento == FATTURA || documento == FATTURA_DIFFERITA) {
	    		if (copia == 1) {
	    			headerLines.add(PrintUtils.getMiddlePrintable(context.getString(R.string.fattura).toUpperCase()));

					if(!Customization.isAdytech() && !Customization.isGermaniaOrAustria()) {
						headerLines.add(PrintUtils.getRightPrintable(context.getString(R.string.copia_cliente)));
					}
		    	}
		    	else if(copia == 2) {
					headerLines.add(PrintUtils.getMiddlePrintable(context.getString(R.string.fattura).toUpperCase()));
					headerLines.add(PrintUtils.getRightPrintable(context.getString(R.string.copia_emittente)));
		    	}
	    	}
		}
	    	
    	return headerLines;
    }
    
    
    /**
     * Returns a blank line and then at most one number/date line. Receipts and credit notes pad
     * the number to at least four digits, so 7 becomes #0007 and 12345 stays #12345. Under EET the
     * number follows a label, unpadded. Invoices print, for example, Nr. 12/ followed by the
     * current year. TEST gets only the blank line.
     */
    ArrayList<String> getProgressiveAndDate () {
    	
    	ArrayList<String> progressiveAndDateLines = new ArrayList<String>();
    	String numero;
    	progressiveAndDateLines.add(" ");
    	switch (documento) {
			case SCONTRINO_NON_FISCALE:
			case NOTA_DI_CREDITO:
				if (!Customization.isEet()) {
					// numero progressivo su almeno 4 cifre
					numero = "" + progressivo;
					while (numero.length() < 4)
						numero = "0" + numero;
	    			progressiveAndDateLines.add(PrintUtils.getTwoInOneLinePrintable("#" + numero,
	    					Utils.getDateTimeString(false)));
				} else {
	    			progressiveAndDateLines.add(PrintUtils.getTwoInOneLinePrintable("Č.Účtu: "+this.progressivo, Utils.getDateTimeString(false)));
				}
				break;
    		case FATTURA: 
    		case FATTURA_DIFFERITA: 
    			progressiveAndDateLines.add(PrintUtils.getTwoInOneLinePrintable("Nr. "+this.progressivo+"/"+Utils.getYear(), Utils.getDateTimeString(false)));
    		break;
    		case COPIA_SCONTRINO:
            case PRECONTO_FISCALE: 
    			progressiveAndDateLines.add(Utils.getDateTimeString(false)); break;
    		case RISTAMPA_DOCUMENTO:
    			numero = "" + progressivo;
    			while (numero.length() < 4)
    				numero = "0" + numero;
    			progressiveAndDateLines.add (PrintUtils.getTwoInOneLinePrintable("#" + numero,
    					Utils.getDateTimeString(timestamp)));
    			break;
    		}
    	return progressiveAndDateLines;
    }

    ArrayList<String> getCourtesyLines() {
		return getCourtesyLines(false);
	}


	/**
	 * Only receipts and credit notes get a message. The first loop checks that at least one
	 * configured line is non-empty. If all lines are blank, not even the leading separator is
	 * added and the list stays empty.
	 */
	ArrayList<String> getCourtesyLines(boolean eccezioneModifica) {
		
		boolean valorizzato = false;
    	ArrayList<String> courtesyLines = new ArrayList<String>();
    	if (documento == SCONTRINO_NON_FISCALE || documento == NOTA_DI_CREDITO) {
    		List<String> temp = FiscalPrinterOptions.getMessaggioCortesia();
    		// Vedo se il messaggio di cortesia è valorizzato
    		if (temp.size()>0) {

    			for (int i=0; i<temp.size(); i++) {
    				if (temp.get(i)!=null && temp.get(i).length()>0) {
    					valorizzato = true;
    					break;
    				}
    			}
    			
    			if (valorizzato) {
    				courtesyLines.add(" ");
	    			for (int i=0; i<temp.size(); i++) {
						if (temp.get(i)!=null && temp.get(i).length()>0) {
							if (eccezioneModifica) {
								courtesyLines.add(PrintUtils.getMiddlePrintableSpacesFormatted(temp.get(i), 32, false));
	    					} else {
	        					courtesyLines.add(PrintUtils.getMiddlePrintable(temp.get(i)));
	    					}
    					}
	    			}
	    		}
    		}
    	}
    	
    	return courtesyLines;
    }
    
    
    /**
     * Queues documents in print order: payee receipts, ncopies copies of the bill, then the issuer
     * copy for invoices. It saves them and then prints. ncopie is only compared with
     * COPIA_SCONTRINO to choose the printer. With postickbegin nothing is printed, and if
     * apricassa is also false no printer is resolved.
     */
    public void printBill (int ncopie, boolean postickbegin, boolean apricassa) {
        // tipo per il giornale elettronico: 1 scontrino, 2 fattura, 3 nota di credito
        int tipo = 1;

        DeviceList.Device pr = null;
        if (postickbegin && !apricassa) {
        	pr=null;
        } else {
            if(ncopie==COPIA_SCONTRINO) 
			{
				pr=DeviceList.getStampanteDocumenti(context);
			}
			else if (this.documento==RISTAMPA_DOCUMENTO){
				 pr=DeviceList.getStampanteDocumenti(context);
			} else {
				if(documento == SCONTRINO_NON_FISCALE
						|| documento == PRECONTO_FISCALE ) {
					// With a room set, the printer mapped to that room for the pre-bill printer is
					// used; if there is no mapping, the pre-bill printer itself is used.
					if(room != -1){
						int stampa_preconti_id = DeviceList.getStampantePreconti(context).id;
						pr = getPrinterRoom(room,stampa_preconti_id);
						Log.d("DEBUG", "stampante sala " );
					} else
						pr=DeviceList.getStampantePreconti(context);
				} else
					pr=DeviceList.getStampantePreconti(context);
			}
			
			lineWidth = pr.printerWidth;

        }
        
        ArrayList<PrintableDocument> inputDocs = new ArrayList<PrintableDocument>();
    	ArrayList<String> printables=null;
        // Each payee receipt becomes its own document, queued before the bill.
        if (paymentReceiptPrinters != null) {
			for (PaymentReceiptPrinter printer:paymentReceiptPrinters) {
				if (printer != null && printer.useEmbeddedPayeeReceipt()) {
					if (printer.getPayeeReceiptLines() != null) {
						PrintableDocument pd = new PrintableDocument();
						for (int i = 0; i < printer.getPayeeReceiptLines().size(); i++) {
							pd.addLine(printer.getPayeeReceiptLines().get(i));
						}
						inputDocs.add(pd);
					}
				}
			}
		}
        
        PrintableDocument billDoc = new PrintableDocument();        
        
        // The header is left out for pre-bills unless Configs.stampa_intestazione_preconto is set,
        // and whenever stampaIntestazione is false. The first line gets the argument 4, the others
        // 0.
        if ((this.documento != PRECONTO_FISCALE) || Configs.stampa_intestazione_preconto) {
        	if(stampaIntestazione){
         	printables=getHeaderLines (1);
            for (int j=0; j<printables.size(); j++)
    			if(j==0)
    				billDoc.addLine(printables.get(j),4);
    			else
    				billDoc.addLine(printables.get(j),0);
        	}
		}

        billDoc.addBlankLines(1);
        
        // The body is kept apart from the header so it can be reused under the issuer-copy header
        // and journalled without a header.
        PrintableDocument billLines=new PrintableDocument(); 
        
        billLines.addDoc(this.inputDoc);
        if (!Customization.isGermaniaOrAustria())
        	billLines.addLines(getProgressiveAndDate(), 0);


		if(!Platform.isFiscalVersion() ) {
			billLines.addBlankLines(1);
			billLines.addLine(PrintUtils.getMiddlePrintable(Utils.getCashRegisterIDDescription(context)), 0);
		}
        
        billLines.addLines(getCourtesyLines(),0);
        billDoc.addDoc(billLines);

        // The same billDoc object is added ncopies times; with 0, only the payee receipts and any
        // issuer copy are printed.
        for (int i=0; i<ncopies; i++)
        	inputDocs.add(billDoc);
        // Storage covers receipts and credit notes, plus every type under Adytech or
        // Germany/Austria. Reprints are not saved again, but their payee lines still are, under
        // the same progressive. The saved bill lines include the header.
        if (this.documento==SCONTRINO_NON_FISCALE 
        		|| this.documento==NOTA_DI_CREDITO
				|| Customization.isAdytech() || Customization.isGermaniaOrAustria()) {
            if(this.documento!=RISTAMPA_DOCUMENTO)
                PaymentDoc.saveDocumentLines(billDoc.lines, progressivo, true);
            // SAVE ALSO PAYEE RECEIPTS
    		if (paymentReceiptPrinters != null) {
    			ArrayList<String> payeeLines = new ArrayList<String>();
    			for (PaymentReceiptPrinter printer:paymentReceiptPrinters) {
    				if (printer != null && printer.useEmbeddedPayeeReceipt()) {
    					if (printer.getPayeeReceiptLines() != null) {
    						payeeLines.addAll(printer.getPayeeReceiptLines());
    					}
    				}
    	        }
    			PaymentDoc.savePayeeReceiptLines(payeeLines, progressivo);
    		}
        }
        
        // The issuer copy gets its header from getHeaderLines(2) even when stampaIntestazione is
        // false, and then the shared body.
        if (!Customization.isAdytech() && !Customization.isGermaniaOrAustria() && (this.documento==FATTURA || this.documento==FATTURA_DIFFERITA)) {
        	PrintableDocument billDocep = new PrintableDocument();
			printables = getHeaderLines (2); 
			for (int j=0; j<printables.size(); j++)
    			if(j==0)
    				billDocep.addLine(printables.get(j),4);
    			else
    				billDocep.addLine(printables.get(j),0);
			billDocep.addBlankLines(1);
			billDocep.addDoc(billLines);
        	
        	inputDocs.add(billDocep);
        }


        // Locking the shared Semaphore instance keeps the drawer, printing and journal write from
        // interleaving with other code that locks it.
        synchronized (Semaphore.getInstance()) {

			if (apricassa)
				apriCassetto(pr);  

			if (!postickbegin) {
				print(pr, inputDocs);
			}

			// Types not listed, such as pre-bills and reprints, keep journal type 1; only the body
			// is saved.
			if (Customization.electronicJournal) {
                switch (documento) {
                    case SCONTRINO_NON_FISCALE:
                        tipo = 1;
                        break;
                    case FATTURA:
                    case FATTURA_DIFFERITA:
                        tipo = 2;
                        break;
                    case NOTA_DI_CREDITO:
                        tipo = 3;
                        break;
                }
				(new ElectronicJournal(this.context)).save(billLines,
						this.progressivo, tipo);
			}

        }
    }
    
    /**
     * Errors here are only logged and add no warning.
     */
    private void apriCassetto(DeviceList.Device pr) {
		try {
			PosPrinter printer = PosPrinterUtils.getPosPrinter(context, pr);
			printer.openDrawer();
			printer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PrinterStatusException e) {
			e.printStackTrace();
		}
		
	}

	
    // stampa di tipo post, dunque interrompe l'esecuzione
	private void print(DeviceList.Device pr, ArrayList<PrintableDocument> printables) {
		PosPrinter printer = null;
		long sleeptime = 4000;  // pausa tra i documenti su ABOX o Walle
		if (Customization.isAdytech())
			sleeptime = 1000;
		try {
			printer = PosPrinterUtils.getPosPrinter(context, pr);

			// STAMPA LOGO
			if (com.ixvibex.pos.utils.Configs.stampaLogo()) {
				printer.logo();
				printer.print(PosPrinter.StForcePrint);
			}

			for (int j = 0; j < printables.size(); j++) {
				if (j > 0 && Platform.isABOXOrWalle()) {
				try {
						Thread.sleep(sleeptime);
					} catch (InterruptedException e) {
						e.printStackTrace();

					}
				}
				printer.print(printables.get(j));
				printer.cut();
			}
			if (pr.beep)
				printer.beep();
			try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
			printer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			// 3 = stampante non connessa
			warnings.add(new PrintWarning(3, pr.name));
			try {
				if (printer != null)
					printer.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (PrinterStatusException e) {
				e.printStackTrace();
			}

		} catch (PrinterStatusException ex) {
			warnings.add(new PrintWarning(ex.printerStatus, pr.name));
			try {
				if (printer != null)
					printer.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (PrinterStatusException e) {
				e.printStackTrace();
			}
		}
		
		
	}


	
    // stampa di tipo POST, dunque interrompe l'esecuzione
	public ArrayList<PrintableDocument> printBillRemote (int ncopie) {
		// Width comes from the printer printBill would pick without a room.
		lineWidth = (ncopie==COPIA_SCONTRINO ? DeviceList.getStampanteDocumenti(context) : 
			(this.documento==RISTAMPA_DOCUMENTO) ? DeviceList.getStampanteDocumenti(context) : DeviceList.getStampantePreconti(context)).printerWidth;

		ArrayList<PrintableDocument> billDocs = new ArrayList<PrintableDocument>();
		if (paymentReceiptPrinters != null) {
			for (PaymentReceiptPrinter printer:paymentReceiptPrinters) {
				if (printer != null && printer.useEmbeddedPayeeReceipt()) {
					if (printer.getPayeeReceiptLines() != null) {
						PrintableDocument pd = new PrintableDocument();
						for (int i = 0; i < printer.getPayeeReceiptLines().size(); i++) {
							pd.addLine(printer.getPayeeReceiptLines().get(i));
						}
						billDocs.add(pd);
					}
				}
			}
		}		
		
		PrintableDocument billDoc = new PrintableDocument();
		
        if ((this.documento != PRECONTO_FISCALE) || Configs.stampa_intestazione_preconto) {
        	if(stampaIntestazione) {
        		
        		ArrayList<String> printables;
        		printables=getHeaderLines (1, true);
	    		for (int j=0; j<printables.size(); j++)
	    			if(j==0)
	    				billDoc.addLine(printables.get(j),4);
	    			else
	    				billDoc.addLine(printables.get(j));
        	}
		}

    	
        billDoc.addBlankLines(1);
        
        PrintableDocument billLines=new PrintableDocument(); 
        
        billLines.addDoc(this.inputDoc);
        if (!Customization.isGermaniaOrAustria())
			billLines.addLines(getProgressiveAndDate());
        billLines.addLines(getCourtesyLines(true));
        billDoc.addDoc(billLines);

       	billDocs.add(billDoc);
       	
		// tipo per il giornale elettronico: 1 scontrino, 2 fattura, 3 nota di credito
		int tipo = 1;

    	if (this.documento==SCONTRINO_NON_FISCALE 
        		|| this.documento==NOTA_DI_CREDITO
				|| Customization.isAdytech() || Customization.isGermaniaOrAustria()) {
            if(this.documento!=RISTAMPA_DOCUMENTO)
                PaymentDoc.saveDocumentLines(billDoc.lines, progressivo, true);
            if (paymentReceiptPrinters != null) {
    			ArrayList<String> payeeLines = new ArrayList<String>();
    			for (PaymentReceiptPrinter printer:paymentReceiptPrinters) {
    				if (printer != null && printer.useEmbeddedPayeeReceipt()) {
    					if (printer.getPayeeReceiptLines() != null) {
    						payeeLines.addAll(printer.getPayeeReceiptLines());
    					}
    				}
    	        }
    			PaymentDoc.savePayeeReceiptLines(payeeLines, progressivo);
    		}
        }
    	
		if (!Customization.isAdytech() && !Customization.isGermaniaOrAustria() && (this.documento==FATTURA || this.documento==FATTURA_DIFFERITA)) {
        	PrintableDocument billDocep = new PrintableDocument();
        	ArrayList<String> printables = getHeaderLines (2); 
			for (int j=0; j<printables.size(); j++)
    			if(j==0)
    				billDocep.addLine(printables.get(j),4);
    			else
    				billDocep.addLine(printables.get(j));
			billDocep.addBlankLines(1);
			billDocep.addDoc(billLines);
        	
        	billDocs.add(billDocep);
        }
		
		synchronized (Semaphore.getInstance()) {
            switch (documento) {
                case SCONTRINO_NON_FISCALE:
                    tipo = 1;
                    break;
                case FATTURA:
                case FATTURA_DIFFERITA:
                    tipo = 2;
                    break;
                case NOTA_DI_CREDITO:
                    tipo = 3;
                    break;
            }
            if (Customization.electronicJournal) {
                (new ElectronicJournal(this.context)).save(billLines,
                        this.progressivo, tipo);
            }
        }
		return billDocs;
	}

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }


    /**
     * Reads only the first device_room row for this room and main printer; with no row it returns
     * the main printer. The cursor is closed on both paths.
     */
    private DeviceList.Device getPrinterRoom(int room,int stampa_preconti_id){
		DeviceList.Device pr = null;

        Cursor cs= Static.dataBase.rawQuery("select device_room_device_id from device_room where device_room_room_id = " +room + " AND device_room_main_device = "+ stampa_preconti_id,null);

		if(cs.moveToFirst())
			pr=DeviceList.getStampanteById(cs.getInt(0));
		else
			pr=DeviceList.getStampanteById(stampa_preconti_id);

		cs.close();

    return pr;

	}
}
