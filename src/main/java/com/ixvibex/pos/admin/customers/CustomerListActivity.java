/*
 * Runs the customer admin screen, with a list fragment of customers beside a detail pager
 * fragment. Both fragments are fetched by id from the fragment manager. A customer chosen from the
 * intent extras, from a list tap or from the autocomplete search is shown through selectCustomer,
 * which records customerId and hands the pager the operator and page. Toolbar buttons do four
 * things: switch the list between all customers and the filtered set, print the loaded list,
 * export or report, and open a blank customer. Deleting goes through the list fragment, reloads
 * the list and writes an archive-modification log entry for the operator read in onCreate.
 */
package com.ixvibex.pos.admin.customers;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

/**
 * An activity showing the list of customers next to the customer detail pager.
 */
public class CustomerListActivity extends FragmentActivity 
	implements CustomerListFragment.Callbacks, 
	PrintListener, PrintFListener {

	/**
	 * Intent extra keys read in onCreate. A non-zero customer id opens that customer at the given
	 * page, and the user id chooses the operator passed to the pager and used in the deletion log.
	 */
	public static final String EXTRA_CUSTOMER_ID = "customerId";
	public static final String EXTRA_CUSTOMER_PAGE = "customerPage";
	public static final String USER_ID = "userId";
	/**
	 * Id of the customer currently shown, with 0 meaning none. addCustomer resets it to 0, and
	 * printCustomers passes it to the print dialog.
	 */
	private long customerId = 0;
	/**
	 * Mirrors the fragment's filter flag. It starts at MOSTRA_TUTTI because the fragment also
	 * starts unfiltered, and the filter button toggles it.
	 */
	private int filter = MOSTRA_TUTTI;
	private OperatorService operatorService;
	private Operator operator;
	/**
	 * Kept in a field so onActivityResult can pass the chosen save location back to the same
	 * dialog instance.
	 */
	private SospesiReportDialog sospesiReportDialog;

	/**
	 * Cursor taken from the search adapter when a suggestion is clicked; onDestroy closes it if it
	 * is still open.
	 */
	protected Cursor customerSearchCursor;

	private AutoCompleteTextView searchForm;
	private TextView selectCustomerLabel;

	/**
	 * Filter modes. MOSTRA_SOSPESI applies the fragment's filterCustomerList, and MOSTRA_TUTTI
	 * restores the full list.
	 */
	private static final int MOSTRA_SOSPESI = 0;
	private static final int MOSTRA_TUTTI = 1;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_list);

		operatorService = OperatorService.INSTANCE;

		// Without extras the page stays 0 and customerId stays 0, so no customer is preselected.
		int customerPage = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is absent, so the operator lookup then receives 0.
			int userId = extras.getInt(USER_ID);
			operator = operatorService.GetOperator(userId);
			customerId = extras.getLong(EXTRA_CUSTOMER_ID);
			customerPage = extras.getInt(EXTRA_CUSTOMER_PAGE);
		}

		FontUtils.setCustomFont(findViewById(R.id.customer_list_main));

		// Two-pane layout: list items get the activated state when touched
		if (findViewById(R.id.item_detail_container) != null) {
			((CustomerListFragment) getFragmentManager().findFragmentById(
					R.id.customer_list)).setActivateOnItemClick(true);
		}

		Button newCustomer = (Button) findViewById(R.id.new_customer);
		// The button is wired only when Customization.editArchives is set; otherwise it is hidden
		// and customers cannot be added from this screen.
		if (newCustomer != null)
			if(Customization.editArchives)
				newCustomer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						addCustomer();
					}
				});
			else newCustomer.setVisibility(View.GONE);
		ImageButton printFilteredCustomers = (ImageButton) findViewById(R.id.print_customers);
		if (printFilteredCustomers != null)
			printFilteredCustomers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					printCustomers();
				}
			});
		printFilteredCustomers.setColorFilter(getResources().getColor(R.color.soft_red));

		final ImageButton btnFilterCustomers = findViewById(R.id.filter_customers);
		if(btnFilterCustomers != null)
			btnFilterCustomers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each tap flips the mode and swaps the icon. The color filter is reapplied
					// after every image change so the tint matches the other buttons.
					if (filter == MOSTRA_SOSPESI) {
						unfilterCustomers();
						filter = MOSTRA_TUTTI;
						btnFilterCustomers.setImageResource(R.drawable.circle_exclamation_black);
					} else {
						filterCustomers();
						filter = MOSTRA_SOSPESI;
						btnFilterCustomers.setImageResource(R.drawable.refresh);
					}

					btnFilterCustomers.setColorFilter(getResources().getColor(R.color.soft_red));
				}
			});
		btnFilterCustomers.setColorFilter(getResources().getColor(R.color.soft_red));

		final ImageButton exportCustomersXls = findViewById(R.id.export_customers_xls_button);
		if(exportCustomersXls != null)
			exportCustomersXls.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Fiscal builds open the report dialog, whose save finishes later in
							// onActivityResult. Other builds run the spreadsheet export task
							// straight away.
							if (Platform.isFiscalVersion()) {
								showSospesiReportDialog();
							}
							else exportCustomersXls();
						}
					});
		exportCustomersXls.setColorFilter(getResources().getColor(R.color.soft_red));
		selectCustomerLabel = (TextView) findViewById(R.id.customer_void);
		
		initSearch();

		selectCustomerLabel = (TextView) findViewById(R.id.customer_void);
		// Preselection runs after initSearch and after the label lookup, so selectCustomer can
		// hide the placeholder label.
		if(customerId != 0)
			selectCustomer(customerId, customerPage);

		TextView activityTitle=(TextView) findViewById(R.id.customer_list_header);
		String title = getString(R.string.customers);
		// Capitalizes only the first character, so "customers" becomes "Customers". The resource
		// string must be non-empty because substring(0, 1) is taken.
		title = title.substring(0, 1).toUpperCase() + title.substring(1);
		activityTitle.setText(title);

	}

	private void showSospesiReportDialog() {

		sospesiReportDialog = new SospesiReportDialog(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 8 with RESULT_OK is handled, and only while a report dialog exists.
		if(requestCode == 8) {
			if(resultCode == RESULT_OK) {
				if(sospesiReportDialog != null) {
					// From API 29 the result carries a content Uri in getData. Older versions read
					// a directory path string from the "backupDir" extra instead.
					if (Build.VERSION.SDK_INT >= 29) {
						if (data != null) {
							Uri uri = data.getData();
							sospesiReportDialog.saveList(uri);
						}
					} else {
						String uri = data.getStringExtra("backupDir");
						sospesiReportDialog.saveList(uri);
					}
				}
			}
		}
	}

	protected void filterCustomers() {
		((CustomerListFragment) getFragmentManager().findFragmentById(
				R.id.customer_list)).filterCustomerList();
	}

	protected void unfilterCustomers() {
		((CustomerListFragment) getFragmentManager().findFragmentById(
				R.id.customer_list)).unfilterCustomerList();
	}

	private void exportCustomersXls() {
		CustomerXlsExportAsyncTask task = new CustomerXlsExportAsyncTask(this, true);
		task.execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the cursor obtained in the search click handler.
		if(customerSearchCursor!=null && !customerSearchCursor.isClosed())
		customerSearchCursor.close();
	}
	
    private void initSearch() {

        searchForm = (AutoCompleteTextView) findViewById(R.id.cliente_ricerca_nome);
        searchForm.setHint(getString(R.string.name)+"/"+getString(R.string.p_iva));
        
        // Typed text is matched against these three customer columns, while _ID and the name are
        // the columns the adapter returns.
        String[] from = { "customer_name", "customer_cod_fisc", "customer_p_iva" };
		TextSearchAdapter searchCustomerAdapter = new TextSearchAdapter(
				this, null,
                new String[]{BaseColumns._ID,"customer_name"},
				"customer", from, null );
		searchForm.setAdapter(searchCustomerAdapter);
		searchForm.setTypeface(FontUtils.light);
		searchForm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // The clicked position indexes the adapter's current cursor, and its _ID
	                // column supplies the id. That id then follows the same path as a tap on the
	                // list.
	                customerSearchCursor = searchCustomerAdapter.returnCursor();
	                customerSearchCursor.moveToPosition(position);
	                int customerId = customerSearchCursor.getInt(customerSearchCursor.getColumnIndex(BaseColumns._ID));
	                CustomerListActivity.this.onItemSelected(customerId);
	                
	                //hide soft keyboard
	                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(searchForm.getWindowToken(), 0);
	        }
		});

	}

	protected void printCustomers() {

		// The dialog receives the selected id (0 if none) and the fragment's CustomerList, so
		// printing covers whatever the list last loaded, filtered or not.
		CustomerPrintDlg dlg = new CustomerPrintDlg(this, customerId);		
		
		CustomerList list = ((CustomerListFragment) getFragmentManager().findFragmentById(R.id.customer_list)).getCustomerList();
		dlg.setList(list);
		dlg.setPrintFListener(this);
		dlg.setPrintListener(this);
		dlg.setOnCancelListener( new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
            }
		});
		dlg.showDlg();
	}
	
	private void addCustomer() {
		// Clears the selection while the pager shows a new, unsaved customer, and hides the
		// placeholder label so the form stays visible.
		customerId = 0;
		((CustomerPagerFragment) getFragmentManager().findFragmentById(R.id.customer_pager)).addCustomer();
		selectCustomerLabel.setVisibility(View.GONE);
	}
	

	/**
	 * Deletes the customer with the given ID, refreshes the list and logs the
	 * deletion.
	 */
	public void deleteCustomer(long id) {
		// The name is read before the delete so the log entry can still include it.
		String customerName = CustomerList.getCustomerNameById(id);
		((CustomerListFragment) getFragmentManager().findFragmentById(R.id.customer_list))
		.deleteCustomer(this, id);
		((CustomerListFragment) getFragmentManager().findFragmentById(R.id.customer_list)).getListView().clearChoices();
		((CustomerListFragment) getFragmentManager().findFragmentById(R.id.customer_list)).updateCustomerList(true);
		logCancellazioneCliente(customerName);
		if(selectCustomerLabel != null)
			selectCustomerLabel.setVisibility(View.VISIBLE);		
	}

	private void logCancellazioneCliente(String customerName) {
		LogEntry e = LogEntry.createEntry();
		e.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		// Attributes the entry to the operator looked up from USER_ID in onCreate.
		e.operatorId = operator.getId();
		e.description = getString(R.string.cancellazione) + " " +
				getString(R.string.customer)  + " " +
				customerName;

		new POSLog(e, 1);

	}

	/**
	 * Callback method from {@link CustomerListFragment.Callbacks} indicating
	 * that the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(long id) {
		// List taps and search picks always open the first page of the details.
		selectCustomer(id, 0);
	}

	public void selectCustomer(long id, int customerPage) {
		customerId = id;
		if(selectCustomerLabel != null)
			selectCustomerLabel.setVisibility(View.GONE);

		CustomerPagerFragment fragment = (CustomerPagerFragment) getFragmentManager()
				.findFragmentById(R.id.customer_pager);
		
		// The operator is set before showDetails on every selection so the pager has it for the
		// customer it is about to show.
		fragment.setOperator(operator);
		fragment.showDetails(customerId, customerPage);
	}
	
	/**
	 * Reloads the list with a progress dialog, keeping the current filter because the fragment
	 * reuses its stored flag.
	 */
	public void updateCustomerList(){
		((CustomerListFragment) getFragmentManager().findFragmentById(
				R.id.customer_list)).updateCustomerList(true);
	}

	@Override
	public void handlePrintErrorResponse(int statusCode, Object responseData, Object extraData) {
		
	}

	@Override
	public void handlePrintResponse(int statusCode, Object responseData,
			Object extraData) {
		
	}

	@Override
	public void handlePrintFResponse(int statusCode, Object responseData) {
		
	}

	@Override
	public void handlePrintFErrorResponse(int statusCode,
			Object responseData, RCHFiscalPrinterCommAbstract commAbstract) {
		// Fiscal printer errors are only logged with their status code; nothing is shown to the
		// user.
		Log.d("PrintErrorResponse", "cmd = " + statusCode);
	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent ev) {
		Log.d("fireStatusUpdateEvent", "status = " + ev.getStatus());
	}

	@Override
	public void fireDirectIOEvent(DirectIOEvent ev) {
		
	}

}
