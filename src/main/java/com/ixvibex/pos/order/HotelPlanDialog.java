/*
 * Shows today's hotel bookings from the Hotel5Stelle server in a grid and lets a tapped booking
 * receive the current table bill as a room charge. The constructor inflates the layout, wraps the
 * given bill in a POSBillItemList, wires the controls, starts the loader and requests products and
 * movements. The movements reply is parsed with Gson, sorted by numeric room code, stored in
 * movements and handed to the adapter, which applies the extras filter. A tap sends the bill lines
 * as one charge; when the server accepts it, the order may be printed, the bill is closed on the
 * accounts server and the bookings are reloaded. A long press or the item menu button opens
 * actions to view a booking's extras or check it in.
 */
package com.ixvibex.pos.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.httpd.hotel.H5SCharge;
import com.ixvibex.pos.httpd.hotel.H5SCharges;
import com.ixvibex.pos.httpd.hotel.H5SExtra;
import com.ixvibex.pos.httpd.hotel.H5SMovements;
import com.ixvibex.pos.httpd.hotel.H5SProduct;
import com.ixvibex.pos.httpd.hotel.H5SProducts;
import com.ixvibex.pos.httpd.hotel.H5SRoom;
import com.ixvibex.pos.httpd.hotel.H5SRooms;
import com.ixvibex.pos.httpd.hotel.Hotel5Stelle;
import com.ixvibex.pos.httpd.hotel.MoveTavoloToHotelRoom;
import com.ixvibex.pos.httpd.hotel.SaleItem;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.components.InfoDialog;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.lorlarix.ats.persistence.models.Operator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog holding the booking list and the bill being moved; ctx must be an Activity because show()
 * casts it to read the screen size.
 */
public class HotelPlanDialog extends Dialog {
	
	Context ctx;
	Operator operator;

	private static final int MENU_CLIENTE_VISUALIZZA_CONTO = 100;
	private static final int MENU_CLIENTE_CHECKIN = 101;
	
	private static final int EXTRA_FILTER_OFF = 0;
	private static final int EXTRA_FILTER_ON = 1;
	/**
	 * When EXTRA_FILTER_ON, the adapter keeps only bookings that have at least one extra;
	 * filterExtra() flips it.
	 */
	private int extraFilter = EXTRA_FILTER_OFF;


	private static final int FILTER_ALL = 1001;
	private static final int FILTER_CHECKINS = 1002;
	/**
	 * Grid column count, read from preferences in initUI() with a default of 5 and saved again
	 * whenever the column selector changes.
	 */
	private int num_columns = 5;	
	
	private GridView gridview;
    View actionBar;
	TextView actionBarLabel;
	private BookingsGridAdapter gridAdapter;
	
	private TextView bookings_void;
	private TextView transfer_label;
	private Button reloadBtn;
	
	// animation progress wheel
	private ImageView loader;
	private AnimationDrawable frameAnimation;
	
	/**
	 * Filled by parseRoomsResponse() from the rooms reply.
	 */
	private H5SRoom[] hotelRooms;
	/**
	 * Filled by parseProductsResponse() once the products request started in the constructor
	 * succeeds.
	 */
	private H5SProduct[] hotelProducts;
	/**
	 * Starts as an empty array so the adapter built in initUI() has a valid list before the first
	 * server reply arrives.
	 */
	H5SMovements.Movement [] movements = new H5SMovements.Movement[0];
	/**
	 * Starts in FILTER_CHECKINS, so the first load asks the server only for bookings already
	 * checked in.
	 */
	int viewFilter = FILTER_CHECKINS;

	/**
	 * The item click listener reads this flag, and taps on bookings are ignored while it is true.
	 */
	public boolean comandaEntered = false;
	
	Conto conto = null;
	/**
	 * Line items of the bill being transferred; handleBooking() uses its size and closed state to
	 * decide whether a tap does anything.
	 */
	POSBillItemList posBillItemListSospesa = null; 
	
	Calendar today;
	
    /**
     * Order matters: initUI() assigns loader and creates gridAdapter, and both startProgress() and
     * the later movements reply depend on them.
     */
    public HotelPlanDialog(Context context, Conto conto, Operator operator) {
        super(context, R.style.PINDialogTheme);
        this.ctx = context;
        this.operator = operator;
		this.setContentView(R.layout.bookings_grid);
		gridview = (GridView) findViewById(R.id.bookings_grid);
		bookings_void = (TextView) findViewById(R.id.bookings_void);
        today = Calendar.getInstance();
		this.conto = conto;
		posBillItemListSospesa = new POSBillItemList(context, conto);
		initUI();
		startProgress();
		getProductCodes();
    	loadCheckins(); 
	}
	
	/**
	 * Requires loader to be set and its background to be an AnimationDrawable.
	 */
	private void startProgress() {
		loader.setVisibility(View.VISIBLE);
		frameAnimation = (AnimationDrawable) loader.getBackground();
		frameAnimation.start();
	}
	/**
	 * Called when the movements reply arrives; frameAnimation is the one taken from the loader
	 * background in startProgress().
	 */
	private void stopProgress() {
		frameAnimation.stop();
		loader.setAnimation(null);
		loader.setVisibility(View.GONE);
	}
	
	/**
	 * Sizes the window to the screen minus 60 pixels in each dimension before showing it; on a
	 * 1280x800 display the dialog becomes 1220x740.
	 */
	public void show() {
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = width-60;
        lp.height = height-60;
        
        getWindow().setAttributes(lp);
        super.show();
    }
    
    /**
     * Item positions given to both listeners index the adapter's filtered list parcheggiati, not
     * the movements array, so the adapter is the source for which booking was touched.
     */
    public void initBookingsGrid() {
    	int res = R.layout.hotel_grid_item;
    	
    	gridAdapter = new BookingsGridAdapter(ctx, res, movements);
		gridview.setAdapter(gridAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			    if (comandaEntered)
			    	return;
			    handleBooking(position);
			}
		});
		
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				showMenu(v, gridAdapter.parcheggiati.get(position));
				return true;
			}
		});
    }
    
    /**
     * The transfer label appears only when a bill was passed in, showing its table description
     * with an arrow to the hotel.
     */
    public void initUI() {
    	transfer_label = (TextView) findViewById(R.id.bookings_transfer_label);
    	if (conto != null)
    	{
    		transfer_label.setVisibility(View.VISIBLE);
    		transfer_label.setText(conto.getTableDescription() + " \u2192 hotel");
    		
    		transfer_label.setTextColor(ctx.getResources().getColor(R.color.md_blue_800));
    		// mutate() gives the drawable its own state, so tinting it does not change other views
    		// that share the same resource.
    		transfer_label.getCompoundDrawables()[0].mutate().setColorFilter
    		(ctx.getResources().getColor(R.color.md_blue_800), PorterDuff.Mode.SRC_ATOP);
    	}
    	
        Button abort_button = ((Button)findViewById(R.id.bookings_exit));
		abort_button.setOnClickListener(v -> dismiss());
    	
        final Button btnCheckins = ((Button)findViewById(R.id.bookingsgrid_checkins));
        btnCheckins.getCompoundDrawables()[0].mutate().setColorFilter(ctx.getResources().getColor(R.color.md_green_500), PorterDuff.Mode.SRC_ATOP);
        btnCheckins.setOnClickListener(v -> toggleCheckins(btnCheckins));
        
        final Button btnFilterExtra = ((Button)findViewById(R.id.bookingsgrid_filter_extra));
        btnFilterExtra.getCompoundDrawables()[0].mutate().setColorFilter(ctx.getResources().getColor(R.color.md_orange_700), PorterDuff.Mode.SRC_ATOP);
        btnFilterExtra.setOnClickListener(v -> filterExtra());
        
        actionBar = findViewById(R.id.conti_action_bar);
        actionBarLabel = (TextView) actionBar.findViewById(R.id.conti_action_bar_label);
        Button back = (Button) actionBar.findViewById(R.id.conti_action_bar_cancel);
        // The action bar cancel button has an empty listener, so pressing it does nothing.
        back.setOnClickListener(v -> { });
        
        num_columns = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_BOOKING_COLUMNS, 5);
		gridview.setNumColumns(num_columns);         

		NumberSelector hotel_column_selector = (NumberSelector)findViewById(R.id.bookingsgrid_column_selector);
		hotel_column_selector.setInitialValue(num_columns);
		// A new column count takes effect immediately and is saved, so the next dialog opens with
		// the same layout.
		hotel_column_selector.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
			@Override
			public void onComplete(int value) {
				num_columns = value;
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_BOOKING_COLUMNS, num_columns);
				gridview.setNumColumns(num_columns);
			}
		});

		reloadBtn = (Button) findViewById(R.id.bookings_reload);
		// Reloads with the current check-in filter.
		reloadBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadCheckins();
					}
				});

        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
    	
        // Looked up here, before the constructor calls startProgress().
        loader = (ImageView) findViewById(R.id.loader);
        
    	initBookingsGrid();
    }

	/**
	 * Filters the movements already loaded without a new server request; the adapter reapplies the
	 * rule from extraFilter.
	 */
	private void filterExtra() {
		if (extraFilter == EXTRA_FILTER_OFF)
			extraFilter = EXTRA_FILTER_ON;
		else
			extraFilter = EXTRA_FILTER_OFF;
		
		gridAdapter.refresh(movements);
	}

	/**
	 * Switches the server-side filter and sets the button text to the label for the other mode,
	 * then reloads from the server because the filter changes what is requested.
	 */
	private void toggleCheckins(Button b) {
		if(viewFilter == FILTER_ALL) {
			viewFilter = FILTER_CHECKINS;
			b.getCompoundDrawables()[0].mutate().setColorFilter(ctx.getResources().getColor(R.color.md_green_500), PorterDuff.Mode.MULTIPLY);
			b.setText("mostra tutte");
		} else {
			viewFilter = FILTER_ALL;
			b.getCompoundDrawables()[0].mutate().setColorFilter(ctx.getResources().getColor(R.color.md_blue_600), PorterDuff.Mode.MULTIPLY);
			b.setText("in checkin");
		}
		updateBookingsGrid();
	}
    
	private void loadCheckins() {
		loadBookings(true);
	}
	
	/**
	 * Requests the movements for the current day, from 00:00:00 to 23:59:59 in local time, with
	 * only_checkins true unless the view shows all bookings. A failed request closes the whole
	 * dialog, and a successful one stops the loader and refills the grid through
	 * parseMovementsResponse().
	 */
	private void loadBookings(boolean show_progress) {
		boolean only_checkins = viewFilter != FILTER_ALL ? true : false;
        if (show_progress)
        	reloadBtn.setVisibility(View.GONE);
        Calendar checkin_date_start = Calendar.getInstance();
        checkin_date_start.set(Calendar.MINUTE, 0);
        checkin_date_start.set(Calendar.SECOND, 0);
        checkin_date_start.set(Calendar.HOUR_OF_DAY, 0);
        
        Calendar checkout_date_end = Calendar.getInstance();
        checkout_date_end.set(Calendar.MINUTE, 59);
        checkout_date_end.set(Calendar.SECOND, 59);
        checkout_date_end.set(Calendar.HOUR_OF_DAY, 23);
        new Hotel5Stelle(ctx).getMovements(new Hotel5Stelle.OnSuccessListener() {
			@Override
			public void onSuccess(Hotel5Stelle.HTTPResponse resData) {
				String response = resData.response;
				Log.d("getMovements", response);
				parseMovementsResponse(response);
                stopProgress();
			}
		}, new Hotel5Stelle.OnErrorListener() {
			@Override
			public void onError(Hotel5Stelle.HTTPResponse resData) {
				dismiss();
			}
		}, checkin_date_start, checkout_date_end, only_checkins, true);
	}

	/**
	 * On success the parsed rooms go to hotelRooms; a connection error shows a toast and leaves
	 * the previous value.
	 */
	private void loadHotelRooms() {
		new Hotel5Stelle(ctx).getRooms(new Hotel5Stelle.OnSuccessListener() {
			@Override
			public void onSuccess(Hotel5Stelle.HTTPResponse resData) {
				String response = resData.response;
				Log.d("loadHotelRooms", response);
				parseRoomsResponse(response);
			}
		}, new Hotel5Stelle.OnErrorListener() {
			@Override
			public void onError(Hotel5Stelle.HTTPResponse resData) {
				Utils.errorToast(ctx, "Problema di connessione a server Hotel5Stelle");
			}
		});
	}
	
	/**
	 * On success the parsed products go to hotelProducts; an error shows only a toast.
	 */
	private void getProductCodes() {
        new Hotel5Stelle(ctx).getProducts(new Hotel5Stelle.OnSuccessListener() {
			@Override
			public void onSuccess(Hotel5Stelle.HTTPResponse resData) {
				String response = resData.response;
				Log.d("getProductCodes", response);
				parseProductsResponse(response);
			}
		}, new Hotel5Stelle.OnErrorListener() {
			@Override
			public void onError(Hotel5Stelle.HTTPResponse resData) {
				Utils.errorToast(ctx, R.string.communication_error);
			}
		}, false);
	}
	
    private void parseRoomsResponse(String rooms_json_string) {
		Gson gson = new Gson();
        H5SRooms rooms_data = gson.fromJson(rooms_json_string, H5SRooms.class);
        this.hotelRooms = rooms_data.rooms;
	}

	private void parseProductsResponse(String products_json_string) {
		Gson gson = new Gson();
		H5SProducts products_data = gson.fromJson(products_json_string, H5SProducts.class);
		this.hotelProducts = products_data.products;
	}
    
	/**
	 * Sorts movements by room code with an insertion sort: each new movement goes in front of the
	 * first listed one whose code is numerically larger, otherwise at the end. For codes 12, 3, 7
	 * the list goes from [12] to [3,12] to [3,7,12]. Equal codes keep their server order because
	 * the comparison is strict.
	 */
	private void parseMovementsResponse(String movements_json_string) {
		Gson gson = new Gson();
        H5SMovements movements_data = gson.fromJson(movements_json_string, H5SMovements.class);
        
        ArrayList<H5SMovements.Movement> list = new ArrayList<>();
        int index = 0;
        
        if (movements_data.movements.length > 0) {
        	list.add(movements_data.movements[0]);
            
            for (int i=1; i<movements_data.movements.length; i++) {
            	index = 0;
            	boolean inserted = false;
            	while (index<list.size()) {
            		Log.d("parseMovementsResponse", movements_data.movements[i].room_code + " " + list.get(index).room_code);
            		try {
            		if (Integer.parseInt(movements_data.movements[i].room_code) < Integer.parseInt(list.get(index).room_code)) {
            			list.add(index, movements_data.movements[i]);
            			inserted = true;
            			break;
            		}
            		else
            			index++;
            		}
            		catch (NumberFormatException e)
            		{
            			list.add(movements_data.movements[i]);
            			inserted = true;
            			break;
            		}
            	}
            	if (!inserted)
            		list.add(movements_data.movements[i]);
            }
        }
        // Copying into a new array replaces movements, which filterExtra() and later refreshes
        // reuse.
        movements = new H5SMovements.Movement[list.size()];
        for (int i=0; i<list.size(); i++)
        	movements[i] = list.get(i);

        refreshGrid(movements);
	}
	
	/**
	 * The check-in action appears only for bookings whose check-in has not been made yet; viewing
	 * the bill is always offered.
	 */
	public void showMenu(View v, final H5SMovements.Movement booking) {
		QuickAction qa = new QuickAction(ctx, 1);
        qa.addActionItem(new ActionItem(MENU_CLIENTE_VISUALIZZA_CONTO, ctx.getString(R.string.show_bill), ctx.getResources().getDrawable(R.drawable.listino_white)));
        if (!booking.checkin_effective)
        	qa.addActionItem(new ActionItem(MENU_CLIENTE_CHECKIN, "checkin", ctx.getResources().getDrawable(R.drawable.hotel_checkin)));
        
        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, long actionId) {
                switch ((int)actionId) {
                case MENU_CLIENTE_VISUALIZZA_CONTO:
                	showExtras(booking);
                	break;
                case MENU_CLIENTE_CHECKIN:
                	doCheckin(booking);
                	break;
                }
            }
        });
        qa.show(v);
	}

	/**
	 * Builds the same list twice, as screen text and as a PrintableDocument, so the info dialog
	 * can show and print it. A date line is written only when an extra's date differs from the
	 * previous one's, so extras that share a date stay under a single heading. The total comes
	 * from the booking's extra_total_amount and is not summed from the lines.
	 */
	private void showExtras(H5SMovements.Movement booking) {
		InfoDialog info_dialog = new InfoDialog(ctx);
		StringBuilder ss = new StringBuilder();
		
		double total = booking.extra_total_amount;
		
		SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String last_date = "";
		H5SExtra[] extras = booking.extra;
		PrintableDocument doc = new PrintableDocument();
		for (int i=0; i<extras.length; i++) {
			double price = extras[i].totale_price;
			
			Date d;
			String printDate = null;
			try {
				d = isoDateFormat.parse(extras[i].date);
				printDate = DateFormat.getDateInstance(DateFormat.SHORT).format(d);
			} catch (ParseException e) {
				Log.v("Exception", e.getLocalizedMessage());
			}
			String name = extras[i].description;
			String notes = extras[i].notes;
			
			// Notes are split on " - "; a part containing "charge date: " supplies a date-time
			// that replaces the day-only date. The text between that part's first ':' and first
			// '.' is parsed, and if parsing fails the day-only date is kept.
			if (notes != null) {
				String splittedNotes[] = notes.split(" - ");
				for (int j=0; j<splittedNotes.length; j++) {
					if (splittedNotes[j].contains("charge date: ")) {
						String date_time = splittedNotes[j].substring(splittedNotes[j].indexOf(':')+1, splittedNotes[j].indexOf('.'));
						SimpleDateFormat chargeDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
						try {
							Date chargeDate = chargeDateFormat.parse(date_time);
							printDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(chargeDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			if (printDate != null) {
				if (!last_date.equalsIgnoreCase(printDate)) {
					last_date = printDate;					
					ss.append("  ");
					ss.append(last_date);
					ss.append("\r\n");
					
					doc.addLine(printDate, 0);
				}
			}
			
			ss.append(extras[i].quantity);
			ss.append(" ");
			ss.append(name);
			ss.append(": ");
			ss.append(Utils.formatPrice(price));
			ss.append("\r\n");
			
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(extras[i].quantity + " " + name, Utils.formatPrice(price)));
		}
		info_dialog.setInfo(ss.toString(), doc);
		ss.setLength(0);
		info_dialog.setBottomInfo(ss.append(ctx.getString(R.string.total)).append(": ").append(Utils.formatPriceWithCurrency(total)).toString());
        // The header uses the booking's first customer, so customers must not be empty.
        info_dialog.setInfoHeader(booking.room_number +" - "+ booking.customers[0].name +" "+ booking.customers[0].surname);
	}
	
	/**
	 * On success a confirmation is shown and the bookings are reloaded so the tile turns to its
	 * checked-in color; on failure nothing is shown and the grid is left as it is.
	 */
	private void doCheckin(final H5SMovements.Movement booking) {
        new Hotel5Stelle(ctx).doCheckin(new Hotel5Stelle.OnSuccessListener() {
			@Override
			public void onSuccess(Hotel5Stelle.HTTPResponse resData) {
				Log.d("doCheckin response", resData.response);
				Utils.genericConfirmation(ctx, "checked in");
				updateBookingsGrid();	
			}
		}, new Hotel5Stelle.OnErrorListener() {
			@Override
			public void onError(Hotel5Stelle.HTTPResponse resData) {
			}
		}, booking);
	}
	
	/**
	 * Replaces movements and refreshes the adapter, switching between the grid and the "no
	 * bookings" text when the list is empty.
	 */
	public void refreshGrid(H5SMovements.Movement[] movements) {
		this.movements = movements;
		refreshGrid(true);
	}
	
	/**
	 * With small false the grid is hidden and only the reload button is shown.
	 */
	private void refreshGrid(boolean small) {
		if (small) {
			gridAdapter.refresh(movements);
			if (movements.length == 0) {
				bookings_void.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
			}
			else {
				bookings_void.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
			}
		} else {
			reloadBtn.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
		}
	}
	
	private void trasferisciConto(Conto src, String room_code, int pms_customer_id) {
		new MoveTavoloToHotelRoom(src, room_code, pms_customer_id, ctx, operator, false);
	}
	
    /**
     * Taps do nothing unless there is an open bill with at least one line; after closeConto()
     * closes the list, further taps are ignored.
     */
    protected void handleBooking(int position) {
		if (posBillItemListSospesa == null || posBillItemListSospesa.size()==0 || posBillItemListSospesa.isClosed())
			return;
		
    	callHotelServerForAccess(gridAdapter.parcheggiati.get(position));
    }

    /**
     * Sends one H5SCharge stamped with the current time for the booking's room and its first
     * customer's PMS id, with the bill total and one SaleItem per bill line, all under the fixed
     * product code "pos_default_product". Whether the server accepted it is decided in
     * checkSaveResponse(), not in the success callback.
     */
    private void callHotelServerForAccess(final H5SMovements.Movement booking) {
    	if (posBillItemListSospesa != null && posBillItemListSospesa.size()>0) {
    		H5SCharges charges = new H5SCharges();
    		H5SCharge chargeTmp = new H5SCharge(Calendar.getInstance(), booking.room_code,
    				booking.customers[0].pms_customer_id,
    				posBillItemListSospesa.getTotale());
    					for (int i=0; i<posBillItemListSospesa.size(); i++) {
    						chargeTmp.add(new SaleItem(posBillItemListSospesa.getQuantity(i), "pos_default_product",
    								posBillItemListSospesa.getName(i), posBillItemListSospesa.getPrice(i)));
    					}
    				
    				charges.add(chargeTmp); 
            
            new Hotel5Stelle(ctx).saveContoSospesoOnRoom(new Hotel5Stelle.OnSuccessListener() {
				@Override
				public void onSuccess(Hotel5Stelle.HTTPResponse resData) {
					Log.d("saveContoSospesoOnRoom", resData.response);
	                checkSaveResponse(resData.response, booking.room_number, posBillItemListSospesa);
				}
			}, new Hotel5Stelle.OnErrorListener() {
				@Override
				public void onError(Hotel5Stelle.HTTPResponse resData) {
					Utils.errorToast(ctx, "si \u00e8 verificato un errore");
				}
			}, charges, false);                
    	}
    }
	
	/**
	 * Reads the "received_charges" array, where each object maps a numeric charge id to a result.
	 * A result of 1 means the charge was stored: a confirmation is shown, the order is printed
	 * when PREF_H5S_PRINT_ORDER is 1, and the bill is closed. Any other value shows an error
	 * toast. Malformed JSON is only logged, so nothing changes on screen.
	 */
	private void checkSaveResponse(String response, final String room_number, POSBillItemList posBil) {
        try {
        	JSONObject jsonObjResponse = new JSONObject(response);
            JSONArray charges_sent = jsonObjResponse.getJSONArray("received_charges");
            for (int j = 0; j < charges_sent.length(); j++) {
            	JSONObject tmpCharge = (JSONObject) charges_sent.get(j);
            	for(int k = 0; k < tmpCharge.length(); k++){
            		String tmpChargeId = (String) tmpCharge.names().get(k);
            		// The returned number is discarded; the call only checks that the key parses
            		// as an integer.
            		Integer.parseInt(tmpChargeId);
            		int res = tmpCharge.getInt(tmpChargeId);
            		if (res == 1) {
                        Utils.genericConfirmation(ctx, R.string.conto_salvato);
                        
                        int print_order_flag = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_H5S_PRINT_ORDER, 0);
                        // if order printing is enabled then do it
                        if (print_order_flag == 1) {
                            PaymentDoc doc = PaymentDoc.createInstance();
                            doc.setContext(ctx);
                            doc.setPosBillItemList(posBil);
                            doc.setOperator(operator);
                            doc.setConto(posBil.conto);
                            // The suffix names the destination room on the printed non-fiscal
                            // summary.
                            doc.stampaRiepilogoNonFiscale(posBil, 4, 
                            		false, null, "-> "+room_number);
                        }

                        closeConto();
            		}
            		else 
            			Utils.errorToast(ctx, "si \u00e8 verificato un errore");
            	}
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The local list is closed first, so handleBooking() rejects new taps while the server call
     * runs. On success the transfer label is cleared and the bookings are reloaded to show the new
     * charge; on error only the label is cleared. Requires conto to be non-null for its contoId.
     */
    public void closeConto() {
    	posBillItemListSospesa.close();
        new ServerAccountsAPIClient(ctx).closeConto(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse resData, ApiResult result) {
				afterCloseProcedure();
				updateBookingsGrid();
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse resData) {
				Utils.errorToast(ctx, R.string.communication_error);
				afterCloseProcedure();
			}
		}, conto.contoId, false, false);				
    }
    
    /**
     * Hides the transfer label, since the bill no longer belongs to the table.
     */
    private void afterCloseProcedure() {
    	transfer_label.setText("");
		transfer_label.setVisibility(View.GONE);
    }
	
	public void updateBookingsGrid() {
		updateBookingsGrid(true);
	}
	
    /**
     * Reloads from the server with the current check-in filter; show_progress only controls
     * whether the reload button is hidden.
     */
    public void updateBookingsGrid(boolean show_progress) {
    	loadBookings(show_progress);
		
	}

	/**
	 * Holds its own filtered list parcheggiati and overrides getCount(), so the items of the
	 * ArrayAdapter base class are never used. Both the constructor and refresh() apply the same
	 * rule: every booking when the extras filter is off, otherwise only bookings whose extra array
	 * is non-null and non-empty.
	 */
	public class BookingsGridAdapter extends ArrayAdapter<H5SMovements.Movement[]> {
		
		private Context mContext;
		LayoutInflater inflater = null;
		/**
		 * Positions from the grid listeners and getView() index this list.
		 */
		ArrayList <H5SMovements.Movement> parcheggiati = new ArrayList<H5SMovements.Movement>();
		int layout;
		
		public BookingsGridAdapter(Context context, int resource, H5SMovements.Movement[] list) {
			super(context, resource);
			mContext = context;
			layout = resource;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			for(int i=0; i<list.length; i++)
				if (extraFilter == EXTRA_FILTER_OFF || (list[i].extra != null && list[i].extra.length > 0))
				        parcheggiati.add(list[i]); 
	
		}
		
		public int getCount() {
			return parcheggiati.size();
		}

		/**
		 * Reuses recycled views through the ViewHolder stored in the view's tag, so findViewById
		 * runs only when a new view is inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// reference to the current grid item
            ViewHolder holder;
            
            //We must create a View:
            if (convertView == null) {
                // inflate the layout
                convertView = inflater.inflate(layout, null);
                // well set up the ViewHolder
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.hotel_room_name);
                holder.customer = (TextView) convertView.findViewById(R.id.hotel_room_customer);
                holder.checkin = (TextView) convertView.findViewById(R.id.hotel_room_checkin_date);
                holder.checkout = (TextView) convertView.findViewById(R.id.hotel_room_checkout_date);
                holder.amount = (TextView) convertView.findViewById(R.id.hotel_room_amount);
                holder.pcs = (TextView) convertView.findViewById(R.id.hotel_room_pcs);
                holder.statusIndicator = (ImageView)convertView.findViewById(R.id.hotel_room_status_indicator);
                holder.menuBtn = (ImageButton) convertView.findViewById(R.id.hotel_room_menubutton);
                // A focusable button inside a grid item would take the clicks that should reach
                // the grid's item listeners, so focus is turned off here.
                holder.menuBtn.setFocusable(false);
                holder.menuBtn.setFocusableInTouchMode(false);

                // store the holder with the view.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            FontUtils.setCustomFont(convertView);

            holder.name.setText(parcheggiati.get(position).room_number);
            
            // The tile shows the first reservation holder's name, while the bill view and the
            // charge use customers[0].
            String customer_name = parcheggiati.get(position).reservation_holders[0].name +" "+ parcheggiati.get(position).reservation_holders[0].surname;
            holder.customer.setText(customer_name);
            
            String checkin_date = parcheggiati.get(position).checkin_date;
            String checkout_date = parcheggiati.get(position).checkout_date;
            Date checkin = null;
            Date checkout = null;
            SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    		try {
    			checkin = isoDateFormat.parse(checkin_date);
    			checkout = isoDateFormat.parse(checkout_date);
    		} catch (ParseException e) {
    			Log.v("Exception", e.getLocalizedMessage());
    		}
            holder.checkin.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(checkin));
            holder.checkout.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(checkout));
            
            GradientDrawable sd = (GradientDrawable) holder.statusIndicator.getBackground();
            // Yellow marks a booking not yet checked in; blue marks one whose check-in is
            // effective.
            int color = ctx.getResources().getColor(R.color.md_yellow_500);
            if (parcheggiati.get(position).checkin_effective)
            	color = ctx.getResources().getColor(R.color.md_blue_600);
            sd.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            
            holder.amount.setText(Utils.formatPrice(parcheggiati.get(position).extra_total_amount));
            
            holder.pcs.setVisibility(View.VISIBLE);
            // The piece count is the number of extras, or 0 when the booking has none.
            holder.pcs.setText(Integer.toString(parcheggiati.get(position).extra == null ? 0 : parcheggiati.get(position).extra.length));
            
            // Set on every bind because a recycled view may have been showing a different
            // position.
            holder.menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	showMenu(v, parcheggiati.get(position));
                }
            });
            
		    return convertView;
		}
		
		/**
		 * Rebuilds the filtered list from the given array and redraws the grid; called after each
		 * reload and whenever the extras filter changes.
		 */
		public void refresh(H5SMovements.Movement [] movements) {
			parcheggiati.clear();
			for(int i=0; i<movements.length; i++)
				if (extraFilter == EXTRA_FILTER_OFF || (movements[i].extra != null && movements[i].extra.length > 0))
				        parcheggiati.add(movements[i]); 

			notifyDataSetChanged();
		}
		
		//a internal class to hold references
        class ViewHolder {
            ImageView statusIndicator;
            public TextView name;
            public TextView customer;
            public TextView amount;
            public TextView pcs;
            public TextView checkin;
            public TextView checkout;
            ImageButton menuBtn;
        }
	}
    
}
