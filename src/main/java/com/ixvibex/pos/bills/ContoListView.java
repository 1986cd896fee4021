/*
 * Shows the items of a bill in a list and lets the user change them from a quick-action menu on
 * each row. An initContoListView overload stores the item list and, while the view is editable,
 * attaches a click listener that builds the menu for the tapped row; delete and quantity choices
 * call deleteBillListItem or modifyBillListItemQuantity. Every change to the list ends in
 * updateContoList, which creates the adapter on first use and afterwards only notifies it and
 * scrolls to the last row. A new quantity comes from the inner NumericInputDialog, and its result
 * is read in that dialog's cancel listener.
 */
package com.ixvibex.pos.bills;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.sync.OperatorList;

public class ContoListView extends ListView {

	/**
	 * The adapter is bound to whichever list this field holds when the adapter is first created;
	 * assigning a different list later does not rebind it.
	 */
	private POSBillItemList billItemList;
	private ContoAdapter contoListAdapter;
	/**
	 * Read only while initContoListView runs, so setEditable must be called before it to add or
	 * withhold the row menu.
	 */
	private boolean editable;

	Context ctx;
	OperatorList.Operator operator;
	/**
	 * Passed to the adapter only when the adapter is created; changing it afterwards does not
	 * affect the rows already shown.
	 */
	boolean showVATs;

	private NumericInputDialog numericInputDialog;

	public ContoListView(Context context) {
		super(context);
		billItemList = POSBillItemList.create(ctx);
		editable = true;
		contoListAdapter = null;
		showVATs = false;
		ctx = context;
	}

	public ContoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		billItemList = POSBillItemList.create(ctx);
		editable = true;
		contoListAdapter = null;
		showVATs = false;
		ctx = context;
	}

	/**
	 * Needs the adapter, which exists only after an initContoListView overload has run
	 * updateContoList.
	 */
	public void setOverridenItemClickHandler() {
		contoListAdapter.setOverriddenClickHandler(ContoListView.this);
	}

	/**
	 * Sets showVATs before delegating, so the adapter created inside the two-argument overload
	 * picks up the value.
	 */
	public void initContoListView(POSBillItemList billItemList, boolean showVATs, OperatorList.Operator ope) {
		this.showVATs = showVATs;
		operator = ope;
		initContoListView(billItemList, ope);
	}

	/**
	 * Offers the same three actions on every row without checking the item type or the operator's
	 * rights, and leaves operator as it was.
	 */
	public void initContoListView(POSBillItemList billItemList) {
		setDivider(getResources().getDrawable(R.drawable.horizontal_divider_1));
		setDividerHeight(1);

		this.billItemList = billItemList;

		if (editable) {			
			this.setOnItemClickListener(new OnItemClickListener() {
				private QuickAction contoItemContextMenu;

				// A fresh menu is built on each tap, and position is captured as final so the
				// chosen action applies to the row that was tapped.
				public void onItemClick(AdapterView<?> av, View view, final int position, long id) {
					contoItemContextMenu = new QuickAction(ctx, 0);

					ActionItem item;

					item = new ActionItem(QUICK_ACTION_VARIANT, ctx.getString(R.string.variant), getResources().getDrawable(R.drawable.ic_action_modify));
					contoItemContextMenu.addActionItem(item);

					item = new ActionItem(QUICK_ACTION_MODIFY, ctx.getString(R.string.quantita), getResources().getDrawable(R.drawable.add_to_queue));
					contoItemContextMenu.addActionItem(item);

					item = new ActionItem(QUICK_ACTION_DELETE, ctx.getString(R.string.delete), getResources().getDrawable(R.drawable.ic_action_cancel_white));
					contoItemContextMenu.addActionItem(item);

					contoItemContextMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
						public void onItemClick(QuickAction source, int pos, long actionId) {
							switch((int)actionId) {
							case QUICK_ACTION_DELETE:
								deleteBillListItem(position);
								break;
							case QUICK_ACTION_MODIFY:
								modifyBillListItemQuantity(position);
								break;
							}
						}
					});
					contoItemContextMenu.show(view);
				}
			});
		}
		updateContoList(billItemList.getVatTable());
	}

	/**
	 * Ids carried by each ActionItem and returned as actionId to the menu listener; the switch
	 * casts actionId back to int to match them.
	 */
	protected static final int QUICK_ACTION_DELETE = 0;
	protected static final int QUICK_ACTION_MODIFY = 1;
	protected static final int QUICK_ACTION_VARIANT = 2;
	protected static final int QUICK_ACTION_APPLY_DISCOUNT = 3;
	protected static final int QUICK_ACTION_MODIFY_QUANTITY = 4;
	protected static final int QUICK_ACTION_MODIFY_PRICE = 5;


	/**
	 * Builds the row menu from the tapped item's type and the operator's flags, so operator must
	 * be non-null by the time a row is tapped.
	 */
	public void initContoListView(final POSBillItemList billItemList, OperatorList.Operator op) {
		setDivider(getResources().getDrawable(R.drawable.horizontal_divider_1));
		setDividerHeight(1);

		this.billItemList = billItemList;
		operator = op;

		if (editable) {			
			this.setOnItemClickListener(new OnItemClickListener() {
				private QuickAction contoItemContextMenu;

				public void onItemClick(AdapterView<?> av, View view, final int position, long id) {
					contoItemContextMenu = new QuickAction(ctx, 0);
					ActionItem item;

					int current_type = billItemList.getItemType(position);

					POSBillItem current_item = billItemList.get(position);

					// add std variant
					VariantList vList = new VariantList();
					// Variants are looked up by product id; the variant action appears only for
					// type 0 rows that have at least one variant.
					vList.populateFromProduct(current_item.itemId);
					if(current_type == 0 && vList.size() > 0) {
						item = new ActionItem(QUICK_ACTION_VARIANT, ctx.getString(R.string.variant), getResources().getDrawable(R.drawable.ic_action_modify));
						contoItemContextMenu.addActionItem(item);
					}

					item = new ActionItem(QUICK_ACTION_MODIFY, ctx.getString(R.string.quantita), getResources().getDrawable(R.drawable.add_to_queue));
					contoItemContextMenu.addActionItem(item, 2);

					if ((current_type == 0) || 
					(current_type == 3)) {
					// Discount is offered for type 0 or 3 rows unless the following row has type
					// 8; for example, tapping row 4 checks the type of row 5.
					if(billItemList.get(position+1) == null || billItemList.getItemType(position+1) != 8)	{
								// add discounts
								item = new ActionItem(QUICK_ACTION_APPLY_DISCOUNT, ctx.getString(R.string.discount), getResources().getDrawable(R.drawable.discount_white));
								contoItemContextMenu.addActionItem(item, 2);
							}
						}

							// modify quantity
					if (((current_type == 0) 
					|| (current_type == 3)
					|| (current_type == 10)
					|| (current_type == 14))
							&& (operator.cambio_quantita == 1)) {
								// Reached for types 0, 3, 10 and 14, and only when the operator's
								// cambio_quantita flag is 1.
								item = new ActionItem(QUICK_ACTION_MODIFY_QUANTITY, ctx.getString(R.string.quantita), getResources().getDrawable(R.drawable.add_to_queue));
								contoItemContextMenu.addActionItem(item, 2);
							}

							// modify price
					if (((current_type == 0) || (current_type == 3) ||
							(current_type == 14)) && (operator.cambio_prezzo == 1)) {
								// A price change is limited to types 0, 3 and 14 and needs
								// cambio_prezzo equal to 1.
								item = new ActionItem(QUICK_ACTION_MODIFY_PRICE, ctx.getString(R.string.prezzo), getResources().getDrawable(R.drawable.tag_white));
								contoItemContextMenu.addActionItem(item, 2);
							}

					// Delete is offered on every row and is added last.
					item = new ActionItem(QUICK_ACTION_DELETE, ctx.getString(R.string.delete), getResources().getDrawable(R.drawable.trash_white));
					contoItemContextMenu.addActionItem(item, 2);		

					contoItemContextMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
						public void onItemClick(QuickAction source, int pos, long actionId) {
							switch((int)actionId) {
							case QUICK_ACTION_DELETE:
								deleteBillListItem(position);
								break;
							case QUICK_ACTION_MODIFY:
								modifyBillListItemQuantity(position);
								break;
							}
						}
					});
					contoItemContextMenu.show(view);
				}
			});
		}
		updateContoList(billItemList.getVatTable());
	}

	/**
	 * Removes the row at that index, then refreshes so the adapter and the scroll position follow.
	 */
	public void deleteBillListItem(int position) {
		billItemList.remove(position);
		updateContoList(billItemList.getVatTable());
	}

	/**
	 * Hands the item to addOrIncrement, then refreshes and scrolls to the last row.
	 */
	public void addBillListItem(POSBillItem billItem) {
		billItemList.addOrIncrement(billItem);
		updateContoList(billItemList.getVatTable());
	}

	/**
	 * A new dialog replaces the field each time. The quantity is applied in the cancel listener
	 * because the OK key ends the dialog with cancel(). Closing it with back also reaches the
	 * listener, but isValid is still false then, so nothing changes.
	 */
	private void modifyBillListItemQuantity(final int position) {
		numericInputDialog = new NumericInputDialog(ctx);
		numericInputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if(numericInputDialog.isValid()) {
					billItemList.setQuantity(position, numericInputDialog.getValue());
					updateContoList(billItemList.getVatTable());
				}
			}
		});
		numericInputDialog.show();
	}

	/**
	 * Collects digits into pin, shows them in ptv, and on OK parses them into value.
	 */
	public class NumericInputDialog  extends Dialog {

		private int value = 0;
		private boolean validValue = false;
		Context mContext;
		String pin = "";
		TextView ptv;

		public NumericInputDialog(final Context con) {
			super(con, R.style.PINDialogTheme);
			mContext = con;
		}

		public boolean isValid() {
			return validValue;
		}

		@Override
		protected void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView((LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pos_quantity_input_dialog, null));
			ptv = (TextView) findViewById(R.id.pin_input);
			ptv.setText("");

			// Lets back close the dialog, which goes through the same cancel listener as OK.
			setCancelable(true);

			//ok button
			findViewById(R.id.keyOk).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					changeValue();
				}
			});
			// the digit and back keys type the quantity
			for (int key : new int[]{R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5,
					R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.keyCanc})
				findViewById(key).setOnClickListener(v -> numericKeyPressed(v.getId()));
		}

		public int getValue() {
			return value;
		}

		/**
		 * Appends the pressed digit, or for keyCanc drops the last character; keyCanc on an empty
		 * pin leaves it empty. Example: key1, key2, keyCanc, key5 gives "15".
		 */
		public void numericKeyPressed(int keyID) {
			if(keyID == R.id.key0) pin += "0";
			else if(keyID == R.id.key1) pin += "1";
			else if(keyID == R.id.key2) pin += "2";
			else if(keyID == R.id.key3) pin += "3";
			else if(keyID == R.id.key4) pin += "4";
			else if(keyID == R.id.key5) pin += "5";
			else if(keyID == R.id.key6) pin += "6";
			else if(keyID == R.id.key7) pin += "7";
			else if(keyID == R.id.key8) pin += "8";
			else if(keyID == R.id.key9) pin += "9";
			else if(keyID == R.id.keyCanc) {
				if(pin.length() > 0)
					pin = pin.substring(0,pin.length()-1);
			}

			// ptv is set only in onCreate, so the text is refreshed only while the dialog is
			// showing.
			if(this.isShowing())
				updateValue();
		}

		/**
		 * Parses pin as an int: "15" gives value 15 and validValue true, while an empty pin or one
		 * past Integer.MAX_VALUE throws NumberFormatException and leaves validValue false.
		 * cancel() then passes control to the listener set in modifyBillListItemQuantity.
		 */
		void changeValue() {
			try {
				value = Integer.parseInt(pin);
				validValue = true;
			} catch (NumberFormatException e) {
				validValue = false;
			}
			cancel();
		}

		void updateValue() {
			ptv.setText(pin);
		}
	}

	public void refresh() {
		updateContoList(billItemList.getVatTable());
	}

	/**
	 * The vattable is used only when the adapter is first built; later calls ignore it, notify the
	 * adapter and scroll to the last row.
	 */
	private void updateContoList(VatTable vattable) {
		if(contoListAdapter == null) {
			contoListAdapter = new ContoAdapter(ctx, R.layout.pos_conto_item, R.id.item_name, billItemList, showVATs, vattable);
			setAdapter(contoListAdapter);
		}
		else {
			contoListAdapter.notifyDataSetChanged();	
			smoothScrollToPosition(contoListAdapter.getCount()-1);
		}		
	}

	public void setEditable(boolean bool) {
		editable = bool;
	}
}
