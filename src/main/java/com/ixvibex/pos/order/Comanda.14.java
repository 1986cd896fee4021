package com.ixvibex.pos.order;
import android.content.ContentValues;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class Comanda extends ActivityWithTableGrid
		implements WharehouseManager.WharehouseQueryListener{
    LeftViewPagerAdapter leftViewPagerAdapter;
    DisplayMetrics metrics;    
    int phaseId;
	final Comanda my = this;
	Conto currentConto;
    Spinner s3;
	boolean payed;


	/**
	 * Adapter for the order screen: groups are the phases of cs, children are the order lines of
	 * each phase. comandaMode selects what each row shows.
	 */
	public class ComandaAdapter extends BaseExpandableListAdapter {
		int comandaMode;
		String[] measures = my.getResources().getStringArray(R.array.sale_measures);
		float sum, sumNotPayed;
		float sumBill; //escluso costi 7 (ingresso) ed 8 (diritto di prenotazione)
		ComandaStruct cs = new ComandaStruct(my, currentConto);
		
		private float fontSize = 0.f;

		ComandaAdapter() {
			// A stored value of 0 means no custom size, so getChildView keeps the text size from
			// the layout.
			fontSize = PosPreferences.Pref.getFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CART, 0.f);
		}
		
		/**
		 * calcola il totale della fase 0 (comanda)
		 */
		void calculateBill(boolean insertOnList) {
			sum = 0;
			sumNotPayed = 0;
			// Phase 0 must exist, otherwise get(0) throws.
			ComandaPhase cp = cs.phases.get(0);
			for (int j = 0; j < cp.comandaItem.size(); j++) {
				float productSum = cp.comandaItem.get(j).item.cost;
				if (cp.comandaItem.get(j).item.saleMeasure > 0) { // misurati
					// Measured items are priced by quantitySold times cost, rounded to cents. For
					// example, 0.375 at 12.40 gives 4.65.
					productSum = Math.round(cp.comandaItem.get(j).item.quantitySold * cp.comandaItem.get(j).item.cost * 100.f )/100.f;
				}
				for (int i = 0; i < cp.comandaItem.get(j).item.variant.size(); i++) {
					// A variant with quantity 1 adds its cost; any other quantity adds its
					// unitaryCost. Both are multiplied by the line quantity.
					if (cp.comandaItem.get(j).item.variant.get(i).quantity == 1)
						productSum += cp.comandaItem.get(j).item.variant.get(i).cost * cp.comandaItem.get(j).quantity;
					else
						productSum += cp.comandaItem.get(j).item.variant.get(i).unitaryCost * cp.comandaItem.get(j).quantity;
				}
				sum += productSum;			
				// Unpaid lines count toward sumNotPayed whatever their type.
				if (!cp.comandaItem.get(j).item.payed) {
					sumNotPayed += productSum;
				}
			}
			// Every call with true appends another total row, so a repeated call also sums the
			// earlier total row.
			if (insertOnList)
				cp.comandaItem.add(new ComandaData(0, "", 0, 0, getString(R.string.total), null, sum, 1, -1, -1, -1, false, "", -1, true, false, null, null, 0, "", null, 0, 0, 1, -1));
		}
		/**
		 * Fills three totals. sum skips type 4, sumBill skips types 7 and 8, and sumNotPayed skips
		 * neither.
		 */
		void calculateBill() {
			sum = 0;
			sumNotPayed = 0;
			sumBill = 0;
			ComandaPhase cp = cs.phases.get(0);
			for (int j = 0; j < cp.comandaItem.size(); j++) {
				float productSum = cp.comandaItem.get(j).item.cost * cp.comandaItem.get(j).quantity;
				if (cp.comandaItem.get(j).item.saleMeasure > 0) { // misurati
					productSum = Math.round(cp.comandaItem.get(j).item.quantitySold * cp.comandaItem.get(j).item.cost * 100.f )/100.f;
				}
				for (int i = 0; i < cp.comandaItem.get(j).item.variant.size(); i++) {
					if (cp.comandaItem.get(j).item.variant.get(i).quantity == 1)
						productSum += cp.comandaItem.get(j).item.variant.get(i).cost * cp.comandaItem.get(j).quantity;
					else
						productSum += cp.comandaItem.get(j).item.variant.get(i).unitaryCost * cp.comandaItem.get(j).quantity;
				}
				if (cp.comandaItem.get(j).item.type != 4) //escluso costi
					sum += productSum;	
				if (cp.comandaItem.get(j).item.type != 7 && cp.comandaItem.get(j).item.type != 8) //escluso costi 7 (ingresso) ed 8 (diritto di prenotazione)
					sumBill += productSum;	
				
				if (!cp.comandaItem.get(j).item.payed) {
					sumNotPayed += productSum;
				}
			}
			// A total row is always appended. Calling this again counts the previous total row as
			// a line.
			cp.comandaItem.add(new ComandaData(0, "", 0, 0, getString(R.string.total), null, sum, 1, -1, -1, -1, false, "", -1, true, false, null, null, 0, "", null, 0, 0, 1, -1));	
		}
	
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return cs.get(groupPosition).comandaItem.get(childPosition);
		}
		
		/**
		 * Positions are used as ids, even though hasStableIds reports true.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		public int getChildrenCount(int groupPosition) {
			return cs.get(groupPosition).comandaItem.size();
		}
		
		public TextView getGroupTextView() {	
			// Screens taller than 480 px get shorter headers. For example, at 240 dpi a header is
			// 48 px high with divisor 5 and 60 px with divisor 4.
			double divisor = metrics.heightPixels > 480?5.0:4.0;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (metrics.densityDpi / divisor));	
			TextView textView = new TextView(my);
			textView.setLayoutParams(lp);			
			textView.setGravity(Gravity.CENTER_VERTICAL);
			// A 36 dp left indent, converted to pixels.
			textView.setPadding((int)(36 * metrics.density), 0, 0, 0);
			return textView;
		}

		public View getComandaView() {
			return getLayoutInflater().inflate(R.layout.comanda_row, null);
		}
		
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated for every child, and convertView is never reused.
			View v = getComandaView();
			TextView itemName = (TextView) v.findViewById(R.id.item_name);
			itemName.setTypeface(FontUtils.regular);
			if (fontSize != 0)
				itemName.setTextSize(fontSize);
			
			TextView itemCost = (TextView) v.findViewById(R.id.item_cost);		
			itemCost.setTypeface(FontUtils.regular);
			
			TextView itemQuantity = (TextView) v.findViewById(R.id.item_quantity);		

			TextView variantName = (TextView) v.findViewById(R.id.variant_name);			
			variantName.setTypeface(FontUtils.regular);
			
			TextView variantCost = (TextView) v.findViewById(R.id.variant_cost);		
			variantCost.setTypeface(FontUtils.light);
			
			TextView dummy = (TextView) v.findViewById(R.id.dummy);
		
			View variantRow = v.findViewById(R.id.table_row_variant);
			View noteRow = v.findViewById(R.id.table_row_note);
			
			TextView noteText = (TextView) v.findViewById(R.id.note_text);			
			noteText.setTypeface(FontUtils.light);
			
			ComandaData cd = cs.get(groupPosition).comandaItem.get(childPosition);

			String itemNameStr = cd.item.descr;		
			float productSum = cd.item.unitaryCost * cd.quantity;
			if (cd.item.saleMeasure > 0) { // misurati
				// saleMeasure indexes the sale_measures array, so it must stay within that array.
				itemNameStr+=String.format("(%.3f %s)",cd.item.quantitySold,measures[cd.item.saleMeasure]);
				// Unlike calculateBill, this amount also multiplies by the line quantity and uses
				// unitaryCost.
				productSum = Math.round(cd.item.quantitySold * cd.item.unitaryCost * cd.quantity * 100.f )/100.f;
			}
			itemName.setText(itemNameStr);
			if (Configs.mostra_descrizioni_secondarie) {
				TextView itemSecondaryName = (TextView) v.findViewById(R.id.item_secondary_name);	
				if (cd.item.secondaryDescr != null && cd.item.secondaryDescr.length() > 0) {
					itemSecondaryName.setVisibility(View.VISIBLE);
					itemSecondaryName.setText(cd.item.secondaryDescr);
				} else
					itemSecondaryName.setVisibility(View.GONE);
			}
			itemCost.setVisibility(View.VISIBLE);
			// The "pro capite" line of type 14 shows neither a cost nor a sent mark.
			if (cd.item.type == 14 && cd.item.descr.equals("pro capite"))
				itemCost.setVisibility(View.GONE);
			else
				// show cost on bill or bill with amounts
				if (comandaMode == 0 || comandaMode == 2) 
					itemCost.setText(Utils.formatPrice(productSum));
			
			// Rows with productId -1, such as the appended total row, show no quantity.
			if (cd.item.productId != -1) {
				itemQuantity.setText("" + cd.quantity);
			}
			
			ImageView sentIndicator = (ImageView) v.findViewById(R.id.sent_indicator);
			if (cd.item.type == 14 && cd.item.descr.equals("pro capite"))
				sentIndicator.setVisibility(View.GONE);
			else if (comandaMode == 0) {//comanda normale
				// An unsent line in mode 0 leaves the indicator as the layout sets it.
				if (cd.item.sent) {
					sentIndicator.setVisibility(View.VISIBLE);
				}
			} else 
				sentIndicator.setVisibility(View.INVISIBLE);

			if (comandaMode == 0 || comandaMode == 2) { //comanda normale o conto evaso (con costi)	
				if (cd.item.note != null && cd.item.note.length() > 0) {
					noteRow.setVisibility(View.VISIBLE);
					noteText.setText(cd.item.note);
				} else
					noteRow.setVisibility(View.GONE);
			} else
				noteRow.setVisibility(View.GONE);
			if (comandaMode == 0 || comandaMode == 2) //comanda normale o conto evaso (con costi)
			{	
				int size = cd.item.variant.size();
				if (size > 0) {
					variantRow.setVisibility(View.VISIBLE);
					String variantStr = "";
					String variantCostStr = "";
					for (int i = 0; i < size; i++) {
						String sign = "";
						{
							// Only variants with type1 1 get a sign: type2 0 gives "- ", and any
							// other value gives "+ ".
							if (cd.item.variant.get(i).type1 == 1) {
								if (cd.item.variant.get(i).type2 == 0)
									sign = "- ";
								else
									sign = "+ ";
							}
						}
						{
							// Cost lines are joined with the same newlines as the names, so each
							// cost lines up with its variant.
							variantCostStr += Utils.formatPrice((cd.item.variant.get(i).cost) * cd.quantity) + (i < size-1?"\n":"");
						}
						if (cd.item.variant.get(i).quantity > 1)
							variantStr += sign + cd.item.variant.get(i).quantity + " " + cd.item.variant.get(i).descr;
						else
							variantStr += sign + cd.item.variant.get(i).descr;
						if (Configs.mostra_descrizioni_secondarie){
							String second_descr  = cd.item.variant.get(i).second_descr;
							if (second_descr != null && second_descr.length() > 0){
								variantStr += "(" +second_descr+ ")";
							}
						}
						variantStr += (i < size-1?"\n":"");
					}
					variantName.setText(variantStr);
					variantCost.setText(variantCostStr);
				} else
					variantRow.setVisibility(View.GONE);
			}
			else
				variantRow.setVisibility(View.GONE);
			
			int textColor;
			int backgroundColor;
			// Both branches currently choose the same colours.
			if (comandaMode == 2) {
				backgroundColor = R.color.clear;
				textColor = R.color.dark_grey;
			} else {
				backgroundColor = R.color.clear;
				textColor = R.color.dark_grey;
			}
			itemName.setBackgroundColor(getResources().getColor(backgroundColor));
			itemName.setTextColor(getResources().getColor(textColor));
			itemCost.setBackgroundColor(getResources().getColor(backgroundColor));
			itemCost.setTextColor(getResources().getColor(textColor));
			itemQuantity.setBackgroundColor(getResources().getColor(backgroundColor));
			itemQuantity.setTextColor(getResources().getColor(textColor));
			variantName.setBackgroundColor(getResources().getColor(backgroundColor));
			variantName.setTextColor(getResources().getColor(textColor));
			variantCost.setBackgroundColor(getResources().getColor(backgroundColor));
			variantCost.setTextColor(getResources().getColor(textColor));
			dummy.setBackgroundColor(getResources().getColor(backgroundColor));
			dummy.setTextColor(getResources().getColor(textColor));
			noteText.setBackgroundColor(getResources().getColor(backgroundColor));
			noteText.setTextColor(getResources().getColor(textColor));
			
			return v;
		}	
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return cs.get(groupPosition);
		}
		
		@Override
		public int getGroupCount() {
			return cs.size();
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView textView = getGroupTextView();
			ComandaPhase cp = (ComandaPhase) getGroup(groupPosition);
			textView.setText(cp.descr);
			textView.setTypeface(FontUtils.light);
			
			// The header of the current phase, phaseId, is highlighted.
			if (phaseId == cp.index) {	
				textView.setBackgroundColor(getResources().getColor(R.color.rchred_light));
				textView.setTextColor(getResources().getColor(R.color.clear));
			}
			else
			{
				textView.setBackgroundColor(getResources().getColor(R.color.dark_grey));
				textView.setTextColor(getResources().getColor(R.color.clear));
			}
			
			return textView;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}		
		
		/**
		 * metodo che restituisce l'indice del gruppo (posizione) a partire dall'indice della fase
		 * @param index (indice della fase)
		 * @return posizione del gruppo, -1 se non trovata
		 */
		public int getGroupPosition(int index) {
			for (int i = 0; i < cs.size(); i++) {
				if (cs.get(i).index == index) {
					return i;
				}
			}
			return -1;
		}
		
	}

	/**
	 * Spinner positions start at 0 and price list numbers start at 1, hence pos + 1.
	 */
	public class ListinoOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	    	// A price list change is logged only when the value actually changes. Reselecting the
	    	// same list is not logged.
	    	if (Static.listino_tavoli != pos + 1) {
	    		logCambioListino(Static.listino_tavoli, pos + 1);
	    	}
	    	Static.listino_tavoli = pos + 1;
	    	ContentValues cv = new ContentValues();
	    	cv.put("config_listino_tavoli", Static.listino_tavoli);
	    	// Passing null as the where clause updates config_listino_tavoli in every config row.
	    	Static.updateDB("config", cv, null);
	    	cv.clear();
	    	// Any exception while refreshing the first page is ignored, so the new price list is
	    	// still saved even if the product list is not redrawn.
	    	try {
	    		LeftViewPage1 leftView1 = (LeftViewPage1) leftViewPagerAdapter.views.get(0);
	    		if (leftView1 != null)
	    			leftView1.productAdapter.notifyDataSetChanged();
	    	} catch (Exception e) {}
	    	
	    }

	    public void onNothingSelected(AdapterView<?> parent) {
	      // Do nothing.
	    }
	}
}
