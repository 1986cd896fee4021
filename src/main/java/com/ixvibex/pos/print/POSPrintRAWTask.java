/*
 * Prints raw text lines on the documents printer as an AsyncTask. A progress dialog is shown on
 * the UI thread, printing runs in the background, and afterwards one alert per warning appears
 * before the listener is told of success or failure. The printer is fixed in the constructor, and
 * printables must be set before execute.
 */
package com.ixvibex.pos.print;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.data.DeviceList;

import java.io.IOException;
import java.util.ArrayList;

public class POSPrintRAWTask extends AsyncTask<Void, Void, Void>{
	
	Context context;
	PrintListener listener;
	ProgressDialog progressDialog = null;
	private DeviceList.Device pr;
	String title, message;
	public ArrayList<String> printables;
	/**
	 * Filled by print() on failure, read by doWarning() once the background work ends.
	 */
	ArrayList<PrintWarning> warnings;

	public POSPrintRAWTask(Context ctx, PrintListener listener) {
		this.context=ctx;
    	warnings=new ArrayList<PrintWarning>();
        this.title = this.context.getString(R.string.printing);
        this.message = this.context.getString(R.string.wait);
        this.listener=listener;
		pr = DeviceList.getStampanteDocumenti(context);
    }
	
	@Override
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(this.context, this.title, this.message, true);
	}

	@Override
	protected Void doInBackground(Void... params) {
	  	// With no lines nothing prints and no warning is recorded, so success is reported.
	  	if (printables!=null && printables.size() > 0)
			print();
		return null;
	}

    @Override
    protected void onPostExecute(Void param)
    {
        if (progressDialog!=null)
        	progressDialog.dismiss();

    	// The outcome comes from the warning count, not from print()'s return value.
    	if (doWarning() == 0)
    		{if(listener!=null) listener.handlePrintResponse(0, null, null);}
    	else    		
    		{if(listener!=null)listener.handlePrintErrorResponse(0, null, null);}

        removeListener();
    }
    
    /**
     * Returns true only if every chunk, the cut and the close succeed; on failure a warning is
     * recorded and the printer is closed if it was obtained.
     */
    public boolean print() {
    	boolean result = false;
		PosPrinter printer = null;
		
		try {
			printer = PosPrinterUtils.getPosPrinter(context, pr);
			if(!Configs.printBillAsBitmap){
				// invio in blocchi di 50 righe
				int i=0;
				// Sends up to 50 lines per call, each chunk starting with the normal-text command:
				// 120 lines become calls of 50, 50 and 20.
				while(i<printables.size()){
				ArrayList<String> aux=new ArrayList<String>();
				aux.add(new String(PosPrinter.StNormal));
				for(int j=0;j<50;j++){
					if(i<printables.size()){
						aux.add(printables.get(i));
						i++;
					}
				}
						printer.printRawText(aux);
				}
			} else {
				PrintableDocument pd = new PrintableDocument();
				for(int i=0;i<printables.size();i++){
					pd.addLine(printables.get(i));
				}
				printer.printAsBitmap(pd);
			}			
			printer.cut();
			printer.close();
			result = true;
		} catch (IOException e) {
			// 3 = stampante non connessa
			warnings.add(new PrintWarning(3, pr.name));
			try {
				if (printer != null)
					printer.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (PrinterStatusException e1) {
				e1.printStackTrace();
			}
		} catch (PrinterStatusException e) {
			warnings.add(new PrintWarning(e.printerStatus, pr.name));
			try {
				if (printer != null)
					printer.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (PrinterStatusException e1) {
				e1.printStackTrace();
			}

		}
    	return result;
    }
    

    
    /**
     * Returns the number of warnings; a status other than 1, 2 or 3 shows the printer name with no
     * reason.
     */
    int doWarning () {
    	int errors=0;
    	for (int i=0; i<warnings.size(); i++) {
			int error = warnings.get(i).status;
			String printer = warnings.get(i).name;errors++;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			String mess = "";
			// 3 non connessa, 1 aperta, 2 senza carta
			if (error==3)
				mess = context.getString(R.string.not_connected);
			else if (error==1)
				mess = context.getString(R.string.open);
			else if (error==2)
				mess = context.getString(R.string.without_paper);
			builder.setMessage(context.getString(R.string.printer)+" "+printer+" "+mess)
	               .setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
	                   @Override
	                   public void onClick(DialogInterface dialog, int id) {
	                       dialog.cancel();
	                   }
	               });
			AlertDialog alert = builder.create();
			alert.show();
		}
    	return errors;
    }
/**
 * Pairs a printer name with the status code that doWarning turns into a message.
 */
class PrintWarning {
	String name;
	int status;
	PrintWarning (int status, String name) {
		this.name=name;
		this.status=status;
	}
}

    public void removeListener() {listener=null;}
}
