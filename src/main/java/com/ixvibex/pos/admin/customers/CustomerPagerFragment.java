/*
 * Hosts a customer editor that swaps either a detail page or a documents page into one container,
 * driven by a two-sided toggle, and links NFC fidelity cards to the customer on screen. onCreate
 * loads the operator from the activity's "userId" extra, and onCreateView builds the toggle.
 * showDetails and addCustomer then choose the customer, and both need the view to exist first. The
 * customer and customerId fields are shared by the toggle listener and the card handling. While
 * resumed, and only when the fidelity type preference is 0, the fragment listens for NFC swipes;
 * each swipe is looked up on a background task and may open a replace dialog.
 */
package com.ixvibex.pos.admin.customers;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fidelity.FidelityCardReplaceDialog;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.ui.components.CustomToggle;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

public class CustomerPagerFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, SANFCExtended.NFCListener{
	
	public static final int PAGE_DETAILS	= 0;
	public static final int PAGE_DOCS		= 1;
	public static final int PAGE_WALLET		= 2;
	private static final int LOADER_WALLET	= 1;

	/**
	 * Customer currently shown. It stays null while a new customer is being added, and in that
	 * state the documents side of the toggle does nothing.
	 */
	Customer customer;
	CustomToggle customerPageSelector;

    CustomerDocsPage docsPage = null;
    /**
     * Stays 0 until showDetails sets it, and card swipes are ignored while it is 0.
     */
    private long customerId = 0;
	private Cursor mCursor = null;

	private Context ctx;
	private Operator	mOperator;
	private OperatorService	operatorService;

    @Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		Bundle b = getActivity().getIntent().getExtras();
		int userId = b.getInt("userId");
        operatorService = OperatorService.INSTANCE;
		mOperator = operatorService.GetOperator(userId);
        // Kept so that setOperator can pass the operator on to the injected documents page.
        docsPage = Injector.I().getInstance(CustomerDocsPage.class);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_customer_frame, container, false);

		customerPageSelector = v.findViewById(R.id.customer_fragment_selector);
		customerPageSelector.setLeftSelected();
		customerPageSelector.setOnClickListener(new CustomerFragmentSelectorListener());

		return v;
	}

	/**
	 * Each call builds a fresh detail page that replaces whatever is in the container. A null
	 * customer leaves the form empty, which is how addCustomer starts a new record. The operator
	 * is set before commit, so the page already has it when it attaches.
	 */
	private void showCustomerDetails(Customer customer) {
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
        CustomerDetailPage custDetail = CustomerDetailPage.createInstance();
            
        ft.replace(R.id.customer_fragment_container, custDetail);

        custDetail.setOperator(mOperator);
        if(customer != null) {
        	custDetail.setCustomerData(customer);
        }
        ft.commit();
	}
	
	/**
	 * Callers must make sure customer is non-null first; the toggle listener checks this before
	 * calling.
	 */
	private void showCustomerDocs() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
        CustomerDocsPage custDetail = CustomerDocsPage.createInstance();
            
        ft.replace(R.id.customer_fragment_container, custDetail);
        custDetail.setOperator(mOperator);
        custDetail.setCustomerData(customer);
        ft.commit();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if(id == LOADER_WALLET) { 
            String[] projection = {"customer_wallet.*", "pagamenti.pagamento_descrizione"};
        }
        return null;
    }

	@Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
	   
    class CustomerWalletDataObserver extends ContentObserver {
        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public CustomerWalletDataObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // short delay before reloading
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // load data
            if(loader != null)
            	loader.forceLoad();
        }
    }
    Loader loader = null;

	
	public void setPage(int page) {
		if(page == PAGE_DETAILS) {
			customerPageSelector.setLeftSelected();
		}
		else if(page == PAGE_DETAILS) {
			customerPageSelector.setRightSelected();
		}
	}
	
    /**
     * A click on the left id shows the details; any other id is treated as the right side.
     */
    private class CustomerFragmentSelectorListener implements CustomToggle.OnCustomToggleClickListener {

		@Override
		public void onToggle(int selectedId) {
			if(selectedId == R.id.custom_toggle_left) {
				showCustomerDetails(customer);
			} else {
				/* Check if there is a customer related to this details.
				 *	If not (DocsPage is unreachable) */
				if(customer != null)
					showCustomerDocs();
			}
			
		}
    	
    }

	public void addCustomer() {
		showCustomerDetails(null);		
	}

    /**
     * Handle returned by addListener in onResume, which onPause hands back to removeListener.
     */
    String cardListenerId = null;

    @Override
    public void onPause() {
        super.onPause();

        // if the fidelity card is NFC related remove the listener
        int fidelityType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);
        if (fidelityType == 0)
            SANFCExtended.getInstance().removeListener(cardListenerId);
    }

    @Override
    public void onResume() {
        super.onResume();

        int fidelityType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);
        // if the fidelity card is NFC related add the listener to the NFC manager
        if (fidelityType == 0)
            cardListenerId = SANFCExtended.getInstance().addListener(this);
    }

    @Override
    public void onCardSwiped(String cardNo) {
        if (customerId == 0) return;
        new FidelityCardAsyncTask(cardNo).execute();
    }

    /**
     * Loads the card from the database off the UI thread. onPostExecute then decides on the UI
     * thread whether the card can be offered to the customer.
     */
    public class FidelityCardAsyncTask extends AsyncTask<Void, Void, Void> {

        FidelityCard fidelityCard;
        String code;

        public FidelityCardAsyncTask(String code) {
            this.code = code;
        }

        @Override
        protected Void doInBackground(Void... params) {
            fidelityCard = new FidelityCard();
            fidelityCard.loadFromDB(getActivity(), code);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The profile id picks the outcome. A value of -1 means the lookup failed, and any
            // other non-zero value, such as 15, means the card already belongs to a profile. Only
            // 0, a free card, reaches the replace dialog.
            if (fidelityCard.getProfileId() == -1) { // communication error
                Toast.makeText(getActivity(), getResources().getString(R.string.communication_error), Toast.LENGTH_LONG).show();
                return;
            } else if (fidelityCard.getProfileId() != 0) { // already in use
                Toast.makeText(getActivity(), getResources().getString(R.string.card_already_in_use), Toast.LENGTH_LONG).show();
                return;
            }

            // The customer is looked up again by customerId rather than taken from the customer
            // field.
            FidelityCardReplaceDialog dial = new FidelityCardReplaceDialog((FragmentActivity) getActivity(), code, CustomerList.getCustomerById(customerId));
            dial.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "fidelity");
        }

    }

    @Override
    public void onError(int code) { }

    /**
     * Stores the id, resolves the customer and opens its details. The toggle is set back to its
     * left side afterwards, so the details page is what is always shown.
     */
    public void showDetails(long customerId, int page) {
	    setPage(page);
        this.customerId = customerId;
        customer = CustomerList.getCustomerById (customerId);
        showCustomerDetails(customer);
        customerPageSelector.setLeftSelected();
    }

    /**
     * Needs onCreate to have run, because docsPage is only assigned there.
     */
    public void setOperator(Operator op) {
        mOperator = op;
        docsPage.operator = op;
    }

}
