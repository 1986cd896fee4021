/*
 * Lets the user print the customer list, optionally with contact details, filtered by private or
 * business type. The constructor wires the two buttons. printCustomers reads the three checkboxes,
 * turns each matching CustomerList entry into lines of a PrintableDocument and hands it to
 * POSPrintUtilityTask. setList must be called before printing, and the two listener setters supply
 * the callbacks given to the print task.
 */
package com.ixvibex.pos.admin.customers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;

public class CustomerPrintDlg extends Dialog {

 	private Context context;
  	private PrintFListener printFListener;
  	private PrintListener printListener;
    private CustomerList customerList;
 	
 	/**
 	 * Sets the layout and custom fonts, then wires one button to printCustomers and the other to
 	 * dismiss.
 	 */
 	public CustomerPrintDlg(Context c, long customerId) {
        super(c, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
  		context = c;
  		setContentView(R.layout.customer_print);
  		setCancelable(true);
	    FontUtils.setCustomFont(findViewById(R.id.customer_print_root));

    	((Button)findViewById(R.id.print_customers_button)).setOnClickListener(new View.OnClickListener() {

    		@Override
            public void onClick(View v) {
    			printCustomers();
            }
		});
    	((Button)findViewById(R.id.print_customers_back_button)).setOnClickListener(new View.OnClickListener() {

    		@Override
            public void onClick(View v) {
    			dismiss();
            }
		});
 	}
 	
 	public void showDlg() {
 		show();
 	}
 	
 	/**
 	 * The checkbox states are read at click time, so the dialog keeps no state of its own.
 	 */
 	public void printCustomers() {

 		CheckBox detailsCb = (CheckBox) findViewById(R.id.print_customers_details);
 		CheckBox privateCb = (CheckBox) findViewById(R.id.print_customers_private);
 		CheckBox businessCb = (CheckBox) findViewById(R.id.print_customers_business);

 		boolean printDetails = detailsCb.isChecked();
 		boolean printPrivate = privateCb.isChecked();
 		boolean printBusiness = businessCb.isChecked();
 		
		int size = customerList.size();
		String line = "";
 		
 		PrintableDocument printableDoc = new PrintableDocument();
		for (int i=0; i<size; i++) {
			// type 0 = private, type 1 = business
			if (	(printPrivate || customerList.getType(i)!= 0) &&
					(printBusiness || customerList.getType(i)!= 1)) {

				// The heading line of each entry is the id and name, passed to addLine with 4; the
				// detail lines below it use 0.
				line = customerList.getId(i) + ": " + customerList.getName(i);
				printableDoc.addLine(line, 4);

				if (printDetails) {
					String city = customerList.getItem(i).getAddressCity();
					// Each detail field is skipped when it is null, empty, or the literal text
					// "null" in any letter case. The same test repeats for every field below.
					if(city !=null && !city.equalsIgnoreCase("null") && city.length()>0) {
						printableDoc.addLine(city, 0);
					}
					String st = customerList.getItem(i).getAddressStreet();
					if(st !=null && !st.equalsIgnoreCase("null") && st.length()>0) {
						printableDoc.addLine(st, 0);
					}
					String zc = customerList.getItem(i).getAddressZip();
					if(zc !=null && !zc.equalsIgnoreCase("null") && zc.length()>0) {
						printableDoc.addLine(zc, 0);
					}
					String pr = customerList.getItem(i).getAddressProv();
					if(pr !=null && !pr.equalsIgnoreCase("null") && pr.length()>0) {
						printableDoc.addLine("[" + pr + "]", 0);
					}
					String e = customerList.getItem(i).getEmail();
					if(e !=null && !e.equalsIgnoreCase("null") && e.length()>0) {
						printableDoc.addLine(e, 0);
					}
					String ph = customerList.getItem(i).getPhone();
					if(ph !=null && !ph.equalsIgnoreCase("null") && ph.length()>0) {
						printableDoc.addLine(ph, 0);
					}
					String pi = customerList.getItem(i).getPIva();
					// The VAT number is printed when present, and the fiscal code only when it is
					// not, so an entry never shows both.
					if(pi !=null && !pi.equalsIgnoreCase("null") && pi.length()>0) {
						printableDoc.addLine(context.getString(R.string.p_iva) + ": " + pi, 0);
					} else {
						String cf = customerList.getItem(i).getCodFisc();
						if(cf !=null && !cf.equalsIgnoreCase("null") && cf.length()>0) {
							printableDoc.addLine(context.getString(R.string.cod_fisc) + ": " + cf, 0);
						} 
					}
					String an1 = customerList.getItem(i).getAdditionalLine1();
					if(an1 !=null && !an1.equalsIgnoreCase("null") && an1.length()>0) {
						printableDoc.addLine(an1, 0);
					}
					String an2 = customerList.getItem(i).getAdditionalLine2();
					if(an2 !=null && !an2.equalsIgnoreCase("null") && an2.length()>0) {
						printableDoc.addLine(an2, 0);
					}
					String an3 = customerList.getItem(i).getAdditionalLine3();
					if(an3 !=null && !an3.equalsIgnoreCase("null") && an3.length()>0) {
						printableDoc.addLine(an3, 0);
					}
					String an4 = customerList.getItem(i).getAdditionalLine4();
					if(an4 !=null && !an4.equalsIgnoreCase("null") && an4.length()>0) {
						printableDoc.addLine(an4, 0);
					}
					String an5 = customerList.getItem(i).getAdditionalLine5();
					if(an5 !=null && !an5.equalsIgnoreCase("null") && an5.length()>0) {
						printableDoc.addLine(an5, 0);
					}
				}
				// A blank line separates one customer entry from the next.
				printableDoc.addBlankLines(1);
			}
		}
		// Printing runs asynchronously, and the dialog closes as soon as the task starts, not when
		// the print completes.
		POSPrintUtilityTask task = new POSPrintUtilityTask(context, 9, printListener, printFListener);
		task.printableDoc = printableDoc;
		task.execute();
		dismiss();		
 	}
 	
 	/**
 	 * Must be called before printCustomers, which reads size and items from this list.
 	 */
 	public void setList (CustomerList list){
 		customerList = list;
 	}
 	
 	public void setPrintFListener(PrintFListener listener) {
 		printFListener = listener;
 	}
 	
 	public void setPrintListener(PrintListener listener) {
 		printListener = listener;
 	}
}
