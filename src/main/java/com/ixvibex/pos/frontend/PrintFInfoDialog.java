/*
 * Asks the fiscal printer for its VAT records, lists them on screen grouped by record type, and
 * can send the same data to the printer as a report. show() starts the read through
 * RCHFiscalPrinterComm with this dialog as listener. The reply comes back through
 * handlePrintFResponse, which reads the records from the RCHFiscalPrinter singleton's status. In
 * one pass it fills the output view and builds printableDocument, which the print button then
 * hands to POSPrintUtilityTask. A loader animation runs between the request and the reply.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscal.italy.TracciatoIVA;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class PrintFInfoDialog extends Dialog implements PrintFListener
{
	/**
	 * Taken from the loader's background in showLoader; hideLoader stops it only once showLoader
	 * has set it.
	 */
	private AnimationDrawable frameAnimation;
	Context context;
	private ImageView printfLoader;
	private ViewGroup printfOutput;
	private final TextView noDataWarning;

	/**
	 * Rebuilt on every VAT reply in handlePrintFResponse, so printReport prints whatever the
	 * latest reply produced.
	 */
	PrintableDocument printableDocument;

	
	public PrintFInfoDialog(Context context)
	{
		super(context, R.style.PINDialogTheme);
		this.context = context;
		setContentView(R.layout.printf_info_dialog);
		setCancelable(true);
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());

		// Views are looked up only after setContentView has inflated the layout, since
		// findViewById finds nothing before that.
		printfLoader = (ImageView) findViewById(R.id.printf_cmd_loader);
		printfOutput = (ViewGroup) findViewById(R.id.printf_output);
		noDataWarning = (TextView) findViewById(R.id.printf_no_data);
		
		((ImageButton) findViewById(R.id.printf_info_dialog_exit)).setOnClickListener(view -> dismiss());
		((ImageButton) findViewById(R.id.printf_info_dialog_print)).setOnClickListener(view -> printReport());
    }
	
	@Override
    public void show() 
	{
		// Each call to show starts a fresh read from the printer; the dialog is shown first so the
		// loader is visible while the command runs.
		super.show();
		showLoader();
		// Passing this dialog as listener is what routes the printer reply back to
		// handlePrintFResponse.
		RCHFiscalPrinterComm fiscalPrinterComm = new RCHFiscalPrinterComm(context, PrintFInfoDialog.this, Static.fiscalPrinter);
		// command 82: read the VAT records from the fiscal printer
		fiscalPrinterComm.command = RCHFiscalPrinterCommAbstract.LETTURA_IVA_CMD;
		fiscalPrinterComm.execute();
	}

    /*
	 * Loader animation shown while waiting for the printer response
	 */
	private void showLoader() {
		printfLoader.setVisibility(View.VISIBLE);
		frameAnimation = (AnimationDrawable) printfLoader.getBackground();
        frameAnimation.start();
    }
	
	private void hideLoader() {
		printfLoader.setVisibility(View.GONE);
        if (frameAnimation != null) frameAnimation.stop();
    }
	
	private void printReport() {
		POSPrintUtilityTask task = new POSPrintUtilityTask(context, 9, null, null);
		task.printableDoc = printableDocument;
		task.execute();
	}
	
	/*
	 * 
	 * 	PrintFListener Overrides
	 */
	
	@Override
	public void handlePrintFResponse(int command, Object obj)
	{	
		// The loader is hidden for any reply, before the command is checked.
		hideLoader();
		if (command == RCHFiscalPrinterCommAbstract.LETTURA_IVA_CMD)
		{
			ArrayList<TracciatoIVA> tracciatiIVA = RCHFiscalPrinter.getInstance().printerStatus.tracciatiIVA;
			ArrayList<TracciatoIVA> tipoTracciatoList = new ArrayList<>();
			ArrayList<TracciatoIVA.TipoTracciato> tipoTracciato = TracciatoIVA.getTipiTracciato();
			// Old rows and the old document are dropped so that showing the dialog again does not
			// stack results.
			printfOutput.removeAllViews();

			printableDocument = new PrintableDocument();
			
			// With no records the warning is shown and printableDocument stays empty, so printing
			// then sends a document with no lines.
			if(tracciatiIVA.size() == 0)
			{
				noDataWarning.setVisibility(View.VISIBLE);
				return;
			}
			else noDataWarning.setVisibility(View.GONE);
			
			// Records are grouped by walking the type list from TracciatoIVA.getTipiTracciato and
			// collecting the matching records for each type. Output order therefore follows the
			// type list, not the order in which the printer returned the records, and a type with
			// no record gets no title.
			for(int i = 0;i < tipoTracciato.size();i++)
			{
				// The same list is reused for every type, so it must be emptied before collecting
				// the next group.
				tipoTracciatoList.clear();
				for(int j = 0;j < tracciatiIVA.size();j++)
				{
					if(tracciatiIVA.get(j).tipoTracciato == tipoTracciato.get(i).type)
						tipoTracciatoList.add(tracciatiIVA.get(j));
				}
				if(tipoTracciatoList.size() > 0)
				{
					TextView tracciatoTitleView = new TextView(context);
					tracciatoTitleView.setText(tipoTracciato.get(i).label);
					tracciatoTitleView.setTypeface(FontUtils.bold);
					// A blank line separates each group in the printed report, and the title goes
					// to both the screen and the document.
					printableDocument.addBlankLines(1);
					printableDocument.addLine(tipoTracciato.get(i).label, new int[]{10, 4});
					printfOutput.addView(tracciatoTitleView);
					for(int j = 0;j < tipoTracciatoList.size();j++)
					{
						// The rate is rounded and then divided by 100 before formatting, so an
						// aliquotaCent of 2200 becomes 22.0. On screen the rate and the amount are
						// separated by a tab, while the printed line lays them out with
						// getTwoInOneLinePrintable.
						String data = Utils.formatPercent(Math.round(tipoTracciatoList.get(j).aliquotaCent) / 100.0) + "\t" + Utils.formatPrice(tipoTracciatoList.get(j).sommaCent);
						TextView tracciatoView = new TextView(context);
						tracciatoView.setText(data + "");
						printfOutput.addView(tracciatoView);
						printableDocument.addLine(PrintUtils.getTwoInOneLinePrintable(Utils.formatPercent(Math.round(tipoTracciatoList.get(j).aliquotaCent) / 100.0), Utils.formatPrice(tipoTracciatoList.get(j).sommaCent)), new int[] {0});
					}
				}
			}
			
		}
	}
	
	@Override
	public void handlePrintFErrorResponse(int command, Object data,
			RCHFiscalPrinterCommAbstract fpcomm) {
	}

	@Override
	public void fireDirectIOEvent(DirectIOEvent evt) {
	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent status) {
	}
	
}
