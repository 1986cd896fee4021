/*
 * Hosts the printer list and a detail pane, opening the options fragment that matches a selected
 * printer's device type. onCreate reads an optional operator id, enables activated rows when the
 * detail container exists, and shows the add-printer button only while VerticalsManager reports 4
 * active and the base-platform rule allows it. Detail fragments call updatePrinterList after a
 * save; it reloads the list, queues a printer-change notification and rechecks the add button.
 * Both paths look up the list fragment by the printer_list id.
 */
package com.ixvibex.pos.admin.printers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.verticals.VerticalsManager;

public class PrinterOptionsActivity extends Activity implements PrinterListFragment.Callbacks {

	int operatorId;

	public static final String OPERATOR_ID = "operatorId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.admin_printer_list);
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			operatorId = b.getInt(OPERATOR_ID);
		}

		// The detail container marks the two-pane layout, where the selected row stays
		// highlighted.
		if (findViewById(R.id.printer_detail_container) != null) {
			((PrinterListFragment) getFragmentManager().findFragmentById(
					R.id.printer_list)).setActivateOnItemClick(true);
		}

		ImageButton addPrinter = (ImageButton) findViewById(R.id.add_printer);

		if (VerticalsManager.getInstance().isActive(4) && !isToHideAddPrinterPlatformBase()) {
			addPrinter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startNewPrinter();
				}
			});
		} else {
			addPrinter.setVisibility(View.GONE);
		}
		
		FontUtils.setCustomFont(findViewById(R.id.admin_printers_root));
	}

	/**
	 * On the base platform adding is hidden once any order printer exists; it reads the list
	 * fragment's printers, so that list must already be loaded.
	 */
	private boolean isToHideAddPrinterPlatformBase() {
		if (Platform.isBase()) {
			PrinterListFragment pFrag = (PrinterListFragment) getFragmentManager().findFragmentById(
						R.id.printer_list);
			for (DeviceList.Device d : pFrag.printers.dlist) {
				if (d.type == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER)
					return true;
			}
		}
		return false;
	}

	protected void startNewPrinter() {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();

		OrderPrinterOptionsFragment fragment = new OrderPrinterOptionsFragment();
		// A new printer opens the order-printer editor with id 0 and type 3, the order type in the
		// list's type comment.
		fragment.setPrinterIdAndType(0, 3);
		transaction.replace(R.id.printer_detail_container, fragment);
		transaction.commit();
	}

	/**
	 * Removes the current detail fragment, if there is one.
	 */
	public void clearPrinterDetails() {
		FragmentManager fm = getFragmentManager();
		Fragment prev = fm.findFragmentById(R.id.printer_detail_container);
		if (prev != null) {
			fm.beginTransaction().remove(prev).commit();
		}
	}

	@Override
	public void onItemSelected(int id, int type) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();

		// The placeholder is hidden for every type; a type not in the switch leaves the
		// transaction uncommitted and the pane unchanged.
		findViewById(R.id.selection_placeholder).setVisibility(View.GONE);

		switch (type) {
			case (DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER):
				OrderPrinterOptionsFragment orderPrinterOptionsFragment = new OrderPrinterOptionsFragment();
				orderPrinterOptionsFragment.setPrinterIdAndType(id, type);
				transaction.replace(R.id.printer_detail_container,
						orderPrinterOptionsFragment);
				transaction.commit();
				break;
				
			case (DeviceList.Device.DEVICE_TYPE_PRECONTI_PRINTER):
				BillsPrinterOptionsFragment billPrinterOptionsFragment = new BillsPrinterOptionsFragment();
				billPrinterOptionsFragment.setPrinterId(id);
				transaction.replace(R.id.printer_detail_container,
						billPrinterOptionsFragment);
				transaction.commit();
				break;

			case (DeviceList.Device.DEVICE_TYPE_RIEPILOGO_PRINTER):
				// Summary printers share the order-printer editor, which is told the type apart
				// through setPrinterIdAndType.
				OrderPrinterOptionsFragment printerOptionsFragment = new OrderPrinterOptionsFragment();
				printerOptionsFragment.setPrinterIdAndType(id, type);
				transaction.replace(R.id.printer_detail_container,
						printerOptionsFragment);
				transaction.commit();
				break;

			case (DeviceList.Device.DEVICE_TYPE_DOCS_PRINTER):

				DocsPrinterOptionsFragment docsPrinterOptionsFragment = new DocsPrinterOptionsFragment();
				docsPrinterOptionsFragment.setPrinterId(id);
				transaction.replace(R.id.printer_detail_container,
						docsPrinterOptionsFragment);
				transaction.commit();
				break;

		}

	}

	public void updatePrinterList() {
		((PrinterListFragment) getFragmentManager()
				.findFragmentById(R.id.printer_list)).updatePrinterList();
		// update notification
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_PRINTER_CHANGE);
		
		// Hides the add button once a save creates the first order printer on the base platform;
		// it is never shown again here.
		if (isToHideAddPrinterPlatformBase())
			((ImageButton) findViewById(R.id.add_printer)).setVisibility(View.GONE);
	}

}
