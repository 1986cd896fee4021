/*
 * Shows a fixed-width popup with its own bill item list. Callers move items into it with addItem,
 * and a tap on a row takes that item back out, first reporting the row's uniques through
 * OnUnselectListener. Percentage-discount and fixed-rebate rows attach to the last real item,
 * skipping a trailing service charge and a subtotal right before it; subtotal and service-charge
 * rows can also be appended. Adding, removing and discounting rows end with updateTotale, so the
 * total and piece-count labels follow the list. The constructor builds the whole view tree, so the
 * list and labels exist before any other method runs.
 */
package com.ixvibex.pos.frontend;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.ContoListView;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.hw.display.PosDisplay;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.ui.components.quickaction.PopupWindows;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;
import java.util.Random;

public class POSSplitBillOverlay extends PopupWindows {

	/**
	 * Public so callers can read the items directly; it is created once in the constructor and
	 * bound to listView by initContoListView.
	 */
	public POSBillItemList billItemList;
	private ContoListView listView;
	private TextView totale, pcs;
	TextView voidBillText;

	private ViewGroup mRootView;
	private LayoutInflater mInflater;

	// Listeners
	private OnUnselectListener onUnselectListener;
	/** Set when the user closes the overlay with its close button */
	public boolean splitEndend = false;

	/**
	 * Measured on the first show and kept afterwards; later shows don't measure it again.
	 */
	private int rootWidth = 0;
	Customer currentCustomer = null;

	final Random mRandom;
	public final static int ANIM_GROW_FROM_LEFT = 1;
	public final static int ANIM_GROW_FROM_RIGHT = 2;
	public final static int ANIM_GROW_FROM_CENTER = 3;
	public final static int ANIM_REFLECT = 4;
	public final static int ANIM_AUTO = 5;
	/**
	 * Selects the window animation in setAnimationStyle; the constructor sets grow-from-center and
	 * nothing here changes it.
	 */
	private int mAnimStyle;
	Context ctx;

	public POSSplitBillOverlay(Context context) {
		super(context, false);
		ctx = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRandom = new Random(System.currentTimeMillis());
		mAnimStyle = ANIM_GROW_FROM_CENTER;
		// Must run before every findViewById below, since each lookup goes through the mRootView
		// that setRootViewId assigns.
		setRootViewId(R.layout.partial_bill_overlay);

		ImageButton button = (ImageButton)mRootView.findViewById(R.id.overlay_close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before dismiss, so code reacting to the dismissal already sees
				// it as true.
				splitEndend = true;
				dismiss();
			}
		});

		ImageButton vatButton = (ImageButton)mRootView.findViewById(R.id.overlay_change_vat);
		// The VAT button is shown and wired only when the customization allows VAT changes;
		// otherwise it keeps the layout's visibility.
		if(Customization.allowVatChange){
				vatButton.setVisibility(View.VISIBLE);
				vatButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeVat(v);
					}
				});
		}

		listView = (ContoListView) mRootView.findViewById(R.id.overlay_list);
		// Rows are read-only here; a tap goes to the listener below, which removes the item
		// instead of editing it.
		listView.setEditable(false);
		billItemList = POSBillItemList.create(context);
		listView.initContoListView(billItemList, true, null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				unselectItem(position);
			}
		});
		listView.setOverridenItemClickHandler();
		totale = (TextView) mRootView.findViewById(R.id.overlay_totale);
		pcs = (TextView) mRootView.findViewById(R.id.overlay_info_pzs);
		voidBillText = (TextView) mRootView.findViewById(R.id.overlay_void_bill);
		// Fills the total and piece labels for the still empty list.
		updateTotale();
	}

	/**
	 * Hides the VAT button when the customer carries its own VAT (non-null and not -1) and shows
	 * it otherwise; it is called only when VAT changes are allowed.
	 */
	private void handleChangeVatButton(){
		ImageButton vatButton = (ImageButton)mRootView.findViewById(R.id.overlay_change_vat);
		if(currentCustomer != null && currentCustomer.getVat() != null && currentCustomer.getVat() != -1){
			vatButton.setVisibility(View.INVISIBLE);
		}
		else{
			vatButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Takes out the tapped row and a rebate row right after it. Example: rows [article, rebate]
	 * and a tap on 0 report and remove row 1, then row 0. A tap on a rebate row itself removes
	 * nothing.
	 */
	private void unselectItem(int position){

		// a following item of type 8 is removed together with this one
		if( (billItemList.size() > (position + 1))
				&& ((billItemList.get(position + 1)).itemType == POSBillItemList.ITEM_ABBUONO )){
			if(onUnselectListener != null)
				onUnselectListener.onUnselect(billItemList.getUniques(position + 1));
			// Removing position + 1 first leaves the tapped row at position, so the lookups below
			// still read the right item.
			removeItem(position + 1);
		}
		// an item of type 8 is not removed on its own
		if(billItemList.get(position).itemType == POSBillItemList.ITEM_ABBUONO)
			return;

		if(onUnselectListener != null)
			onUnselectListener.onUnselect(billItemList.getUniques(position));
		removeItem(position);
		listView.refresh();
	}
	
	/**
	 * The chosen VAT is applied to the whole list with a null second argument, then the rows are
	 * redrawn.
	 */
	private void changeVat(View anchor) {
		VatSelectionDialog dialog = new VatSelectionDialog(ctx);
		dialog.setOnVatSelectedListener(new VatSelectionDialog.OnVatSelectedListener() {
			@Override
			public void OnSelectedVat(VatItem vat) {
				billItemList.applyVat(vat,null);
				POSSplitBillOverlay.this.listView.refresh();
			}
		});
		dialog.show();
	}

	public void setRootViewId(int id) {
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		// Asks for 400 px width and content height; show later sets the window width to 450.
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
	}

	public void show(View anchor) {
		// Showing without a root view fails fast instead of opening an empty window.
		if (mRootView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

		mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// The popup takes touches but not focus, and touches outside it are not delivered to it.
		mWindow.setTouchable(true);
		mWindow.setFocusable(false);
		mWindow.setOutsideTouchable(false);

		if (mBackground == null) {
			// A background drawable is always set, an empty BitmapDrawable when none was given.
			mWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			mWindow.setBackgroundDrawable(mBackground);
		}

		mWindow.setContentView(mRootView);

		int sdk = Build.VERSION.SDK_INT;

		final Display display = mWindowManager.getDefaultDisplay();
		int screenWidth;
		int screenHeight;
		// Display.getSize exists from API 13; older releases fall back to getWidth and getHeight.
		if (sdk >= 13) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		// Width is bounded by the screen width, and height is left unconstrained.
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.UNSPECIFIED));

		int rootHeight = mRootView.getMeasuredHeight();

		if (rootWidth == 0) {
			rootWidth = mRootView.getMeasuredWidth();
		}

		setAnimationStyle(screenWidth, 20);
		// The fixed 450 px width replaces the wrap-content width set above, and the popup is
		// centred in the anchor's window with no offset.
		mWindow.setWidth(450);
		mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * Set animation style
	 * 
	 * @param screenWidth
	 *            screen width
	 * @param requestedX
	 *            distance from left edge
	 */
	private void setAnimationStyle(int screenWidth, int requestedX) {
		// ANIM_AUTO maps to the same left style as ANIM_GROW_FROM_LEFT; a value outside the five
		// constants leaves the window's animation unchanged.
		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Right);
			break;

		case ANIM_GROW_FROM_CENTER:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Center);
			break;

		case ANIM_REFLECT:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Reflect);
			break;

		case ANIM_AUTO:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Left);

			break;
		}
	}

	public void setCustomer(Customer cust) {
		currentCustomer = cust;
		// As in the constructor, the VAT button is touched only when VAT changes are allowed.
		if (Customization.allowVatChange){
			handleChangeVatButton();
		}
	}

	public void addItem(POSBillItem item) {
		voidBillText.setVisibility(View.GONE);
		// The service-charge row is taken out first, so the new item lands before it, then it is
		// added again against the new items. Example: [A, charge] plus B gives [A, B, charge].
		boolean serviceCharged = billItemList.removeServiceCharge();
		listView.addBillListItem(item);
		if (serviceCharged) {
			billItemList.addServiceCharge();
			listView.refresh();
		}
		updateTotale();
	}

	public void removeItem(int index) {
		listView.deleteBillListItem(index);
		updateTotale();
		// The empty-bill text comes back only when the last row is gone.
		if (billItemList.size() == 0) {
			voidBillText.setVisibility(View.VISIBLE);
		}
	}

	public void addDiscountItem(double percentage) {
		// Does nothing on a closed or empty list.
		if (!billItemList.isOpened())
			return;
		if (billItemList.size() == 0)
			return;
		// The target is the last row, or the one before a trailing service charge, or the one
		// before a subtotal plus charge. Example: size 5 with a subtotal at 3 and a charge at 4
		// gives 3, so the target is index 2.
		int lastItemUniv = billItemList.size();
		if (billItemList.get(
				billItemList.size() - 1).itemType == POSBillItemList.ITEM_SERVICE_CHARGE) {
			lastItemUniv = billItemList.size() - 1;
			if (billItemList.get(
					billItemList.size() - 2).itemType == POSBillItemList.ITEM_SUBTOTALE)
				lastItemUniv -= 1;
		}
		POSBillItem lastItem = billItemList.get(
				lastItemUniv - 1);
		if (lastItem == null)
			return;
		// Rounds to cents. For example, 12.35 at 10 percent gives 1.235; times 100 that is 123.5,
		// Math.round gives 124, and dividing by 100f gives 1.24.
		double discount = Math.round(billItemList
				.getItemAmount(lastItemUniv - 1) * percentage / 100 * 100) / 100f;

		// A discount above the item's amount, that is a percentage above 100 on a positive amount,
		// is refused with an alert.
		if (billItemList.getItemAmount(lastItemUniv - 1) < discount) {
			Utils.genericAlert(ctx, ctx.getString(R.string.invalid_value));
			return;
		}

		int discountType = 0;
		POSBillItem discontItem = billItemList.createItem();
		discontItem.itemName = ctx.getString(R.string.discount);
		discontItem.itemPercentage = (float) percentage;
		// Types 0 and 3 give a type 8 row and pass on their category, type 4 gives type 7, the
		// listed types add nothing, and any other type keeps type 0.
		switch (lastItem.itemType) {
		case 0:
		case 3:
			discontItem.itemCategory = lastItem.itemCategory;
			discountType = 8;
			break;
		case 4:
			discountType = 7;
			break;
		case 5:
		case 7:
		case 8:
		case 10:
		case 11:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
		case 24:
			return;
		}
		// Replaces the name set above with one that carries the formatted percentage.
		discontItem.itemName = ctx.getString(R.string.discount) + " " + Utils.formatPercent(percentage);
		discontItem.setItemPrice((float) discount);
		// VAT comes only from standard articles and department sales; VAT index 0 marks the
		// discount VAT-free.
		if(lastItem.itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD || lastItem.itemType == POSBillItemList.ITEM_VENDITA_REPARTO) {
			discontItem.itemVATValue = lastItem.itemVATValue;
			discontItem.itemVATIndex = lastItem.itemVATIndex;
			if(discontItem.itemVATIndex == 0)
				discontItem.itemVATFree = true;
		}
		discontItem.itemQuantity = 1;
		discontItem.itemType = discountType;
		// These classification fields are copied for every accepted target, while addItemAbbuono
		// copies them only for the two VAT-carrying types.
		discontItem.itemAtecoId = lastItem.itemAtecoId;
		discontItem.itemSottonatura = lastItem.itemSottonatura;
		discontItem.itemProductType = lastItem.itemProductType;
		discontItem.ventilazioneIva = lastItem.ventilazioneIva;
		billItemList.addOrIncrement(discontItem);
		listView.refresh();
		updateTotale();
	}

	/**
	 * Uses the same target search and type mapping as addDiscountItem, but for a fixed amount
	 * refused when it exceeds the target's amount, under the plain discount name.
	 */
	protected void addItemAbbuono(float abbuono) {
		if (!billItemList.isOpened())
			return;
		if (billItemList.size() == 0)
			return;
		int lastItemUniv = billItemList.size();
		if (billItemList.get(
				billItemList.size() - 1).itemType == POSBillItemList.ITEM_SERVICE_CHARGE) {
			lastItemUniv = billItemList.size() - 1;
			if (billItemList.get(
					billItemList.size() - 2).itemType == POSBillItemList.ITEM_SUBTOTALE)
				lastItemUniv -= 1;
		}
		POSBillItem lastItem = billItemList.get(
				lastItemUniv - 1);
		if (lastItem == null)
			return;

		if (billItemList.getItemAmount(lastItemUniv - 1) < abbuono) {
			Utils.genericAlert(ctx, ctx.getString(R.string.invalid_value));
			return;
		}

		int discountType = 0;
		POSBillItem discontItem = billItemList.createItem();
		discontItem.itemName = ctx.getString(R.string.discount);

		switch (lastItem.itemType) {
		case 0:
		case 3:
			discontItem.itemCategory = lastItem.itemCategory;
			discountType = 8;
			break;
		case 4:
			discountType = 7;
			break;
		case 5:
		case 7:
		case 8:
		case 10:
		case 11:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
		case 24:
			return;
		}
		discontItem.setItemPrice(abbuono);
		if(lastItem.itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD || lastItem.itemType == POSBillItemList.ITEM_VENDITA_REPARTO) {
			discontItem.itemVATValue = lastItem.itemVATValue;
			discontItem.itemVATIndex = lastItem.itemVATIndex;
			if(discontItem.itemVATIndex == 0)
				discontItem.itemVATFree = true;
			discontItem.itemProductType = lastItem.itemProductType;
			discontItem.itemSottonatura = lastItem.itemSottonatura;
			discontItem.itemAtecoId = lastItem.itemAtecoId;
			discontItem.ventilazioneIva = lastItem.ventilazioneIva;
		}
		discontItem.itemQuantity = 1;
		discontItem.itemType = discountType;
		billItemList.addOrIncrement(discontItem);
		listView.refresh();
		updateTotale();
	}

	/** aggiunge subtotale
	 * */
	public void subTotal() {
		// Adds a row only to an open, non-empty list whose last row is not already a subtotal, so
		// pressing again adds nothing.
		if (!billItemList.isOpened())
			return;
		if (billItemList.size() == 0)
			return;
		if (billItemList.getLastItem().itemType == POSBillItemList.ITEM_SUBTOTALE)
			return;
		// The amount is the list total taken before the subtotal row is added.
		float subtotal = billItemList.getTotale();

		// invertito subtotale va in negativo
		if(subtotal < 0 && billItemList.documentType == PaymentDocCore.DOC_ANNULLO_RESO )
			subtotal = -subtotal;

		POSBillItem item = billItemList.createItem();
		item.itemName = ctx.getString(R.string.subtotale);
		item.itemType = POSBillItemList.ITEM_SUBTOTALE;
		item.setItemPrice(subtotal);
		item.itemQuantity = 1;
		billItemList.add(item);
		billItemList.sendToDisplay(
				item,
				1, 
				0,
				0,
				billItemList.getTotale(),
				billItemList.getTotaleTaxIfNeeded());
		
		// Scrolls to the new subtotal row.
		listView.setSelection(listView.getCount() - 1);
		
		String completeLabel = ctx.getString(R.string.subtotale);
		// Under this customization the first LCD line carries the price spread to the pole display
		// width instead of the bare label.
		if (Customization.isAdytech()){
			String price = Utils.formatPrice(subtotal);
			String separator = " ";
			completeLabel = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(separator, price, PosDisplay.getDisplayWidth());				
		}			

		// Shows the label on the first line and the currency and amount on the second, both sized
		// to the LCD width.
		LCDDisplay
		.getInstance(ctx)
		.directShowMessageLines(
				PrintUtils.getTwoInOneLinePrintableSpacesFormatted(
						completeLabel,
						" ",
						LCDDisplay
								.getLCDDisplayWidth()),
				PrintUtils.getTwoInOneLinePrintableSpacesFormatted(
						Configs.currency,
						Utils.formatPrice(subtotal),
						LCDDisplay
								.getLCDDisplayWidth()));
	}

	/** aggiunge/rimuove la maggiorazione
	 */
	public void addServiceCharge() {
		// Removing first means the added row is built without an old charge row in the list.
		billItemList.removeServiceCharge();
		billItemList.addServiceCharge();
		listView.refresh();
		updateTotale();
	}

	/**
	 * Shows the total from getTotale and the piece count from numOfItems.
	 */
	private void updateTotale() {
		this.totale.setText(Utils.formatPrice(billItemList.getTotale()));
		this.pcs.setText(Integer.toString(billItemList.numOfItems()));
	}

	public void setClosed() {
		// After closing, the discount, rebate and subtotal methods return at once because they
		// check isOpened.
		billItemList.close();
		listView.refresh();
	}

	/**
	 * An interface for the callback event of unselecting an item.
	 */
	public interface OnUnselectListener {
		/**
		 * Called when an item is already selected and you click again that item
		 * 
		 * @param uniques
		 *            uniques of the unselected item
		 */
		public void onUnselect(ArrayList<Integer> uniques);
	}

	/**
	 * Only one listener is held; null turns off the unselect callbacks, since every call site
	 * checks for it.
	 */
	public void setOnUnselectListener(OnUnselectListener listener) {
		this.onUnselectListener = listener;
	}
	
	public boolean isBillOpened() {
		return billItemList.isOpened();
	}
}
