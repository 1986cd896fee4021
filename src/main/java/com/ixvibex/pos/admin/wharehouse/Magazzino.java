/*
 * Warehouse screen that shows one of three fragments (stock, products or variants) in a single
 * container. On each resume the manager reloads all data and the screen switches to stock.
 * Fragments then ask to move on, either in a cycle (stock, products, variants, back to stock) or
 * straight to a given state and id. The back key asks for confirmation first when the current
 * fragment has unsaved changes. It also handles the results of picking an export destination or an
 * .xls file to update stock.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;

public class Magazzino extends FragmentActivity 
		implements WharehouseFragment.onWharehouseFragmentChangeListener {

	public static enum StatoMagazzino {
		STATO_IDLE,
		STATO_STOCK,
		STATO_PRODOTTI,
		STATO_VARIANTI,
	};

	WharehouseFragment<?> activeFragment = null;
	String databaseName = null;

	/**
	 * Starts idle, so the first switch to stock in onResume actually puts a fragment in place.
	 */
	StatoMagazzino state = StatoMagazzino.STATO_IDLE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This database name is passed to the manager and to every fragment.
		this.databaseName = "ordinazioni.db";
		
		setContentView(R.layout.magazzino);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The reload is requested on every resume, before the state switch.
		WharehouseManager.getManager(databaseName).reloadAll();

		setState(StatoMagazzino.STATO_STOCK);
	}

	private void setState(StatoMagazzino newState) {
		setState(newState, -1);
	}

	private void setState(StatoMagazzino newState, long id) {
		// Asking for the current state does nothing, so resuming while already on stock keeps the
		// existing fragment instead of rebuilding it.
		if(state == newState) return;

		state = newState;
		if(state == StatoMagazzino.STATO_STOCK) {
			StockFragment fragment = new StockFragment();
			fragment.setDatabaseName(databaseName);
			activeFragment = fragment;
		} else if(state == StatoMagazzino.STATO_PRODOTTI) {
			ProductFragment fragment = new ProductFragment();
			fragment.setDatabaseName(databaseName);
			activeFragment = fragment;
		} else if(state == StatoMagazzino.STATO_VARIANTI) {
			VariantFragment fragment = new VariantFragment();
			fragment.setDatabaseName(databaseName);
			activeFragment = fragment;
		}

		if(activeFragment == null) return;

		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.magazzino_content, activeFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// The id is applied only when it is non-negative, and before the commit. The one-argument
		// overload passes -1, so cyclic moves carry no id.
		if(id >= 0)
			activeFragment.setId(id);

		transaction.commit();
	}

	@Override
	public void onChangeWharehouseFragment() {
		if(state == StatoMagazzino.STATO_STOCK)
			setState(StatoMagazzino.STATO_PRODOTTI);
		else if(state == StatoMagazzino.STATO_PRODOTTI)
			setState(StatoMagazzino.STATO_VARIANTI);
		else if(state == StatoMagazzino.STATO_VARIANTI)
			setState(StatoMagazzino.STATO_STOCK);
	}

	@Override
	public void onChangeWharehouseFragment(StatoMagazzino state, long id) {
		setState(state, id);
	}

	@Override
	public void onBackPressed() {
		// With unsaved changes, "yes" closes the activity; "no" only dismisses the prompt and
		// stays on the screen.
		if(activeFragment != null && activeFragment.isModified()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.abbandonare_le_modifiche)
			.setCancelable(false)
			.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			})
			.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		} else {
			this.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 9 is the stock export. From Android Q the result carries a document Uri; on
		// older versions it carries a "backupDir" path extra. The export runs on the thread-pool
		// executor, so it runs in parallel rather than on AsyncTask's serial default.
		case 9: {
			// esportazione dello stock
			if (resultCode == RESULT_OK) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if(data!=null)
						(new StockExport(this,data.getData())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					String backupDir = data.getStringExtra("backupDir");
					(new StockExport(this,backupDir)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			break;
		}
		case WharehouseFragment.TXT_REQUEST:{
			// scelta del file xls per aggiornare lo stock
			if (resultCode == RESULT_OK) {
				String file=null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// From Android Q the picked document Uri is converted to a path; before that,
					// the path arrives in a "fileName" extra.
					file=Utils.getPathFromDocumentUri(data.getData(),getApplicationContext());
				} else {
					file = data.getStringExtra("fileName");
				}
				if (file != null) {
					int dot = file.lastIndexOf('.');
					// Only names whose last extension is .xls, in any letter case, reach the
					// fragment. For example "stock.XLS" passes, while "stock.xlsx" yields ".xlsx"
					// and is ignored.
					if (dot >= 0 && file.substring(dot).equalsIgnoreCase(".xls")) {
						activeFragment.updateStock(this,file);
					}
				}
			}
			break;
		}
		}
	}

}
