/*
 * Renders each row of a bill from a POSBillItemList that it reads by position, not from the
 * ArrayAdapter's own backing list. getView reuses row views through a ViewHolder and fills in the
 * name, price, VAT label, unit-price line, variants and note. When the bill holds only
 * cancellation (slist) entries, it shows a single status row instead. refreshAdapter can swap in a
 * new bill and document type, and the document type decides how negative-type rows are signed.
 * setOverriddenClickHandler sends row clicks to a ListView's item-click listener.
 */
package com.ixvibex.pos.bills;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;

public class ContoAdapter extends ArrayAdapter<POSBillItem> {

	private Context ctx;
	private int item_layout;
	LayoutInflater inflater;
	private POSBillItemList posBillItemList;
	/**
	 * Sale-measure labels, indexed by getSaleMeasure; a measure of 0 means the row has no measure
	 * line.
	 */
	private String[] measures;
	/**
	 * Stays 0 to keep the layout's text size; any other value is applied to the item name, and 2
	 * less to the secondary name.
	 */
	private float fontSize = 0;
	/**
	 * Stays 0 until refreshAdapter or setDocTye sets it; getView compares it with the cancellation
	 * and credit-note document types.
	 */
	private int docType;
	boolean showVATs = false;

	/**
	 * Used only on the fiscal platform with showVATs on, for rows without ventilazione, so it must
	 * be non-null in that case.
	 */
	VatTable vatTable = null;

	/**
	 * When set, every bound row gets a click listener that forwards to this list's item-click
	 * listener.
	 */
	protected ListView listToBeForced = null;

	/**
	 * Caches child views per row; item_secondary_name is not looked up at inflation, only later in
	 * getView when secondary descriptions are enabled.
	 */
	static class ViewHolder {
		TextView item_name;
		TextView item_secondary_name;
		TextView item_cost;
		TextView item_unitary_cost;
		TextView item_vat_rate;
		TextView item_note;
		TextView item_quantity;
		ViewGroup item_variants;
	}

	public ContoAdapter(Context context, int resource, int textViewResourceId,
			POSBillItemList objects, boolean v, VatTable vt) {
		// The superclass receives the item list, but counting and rendering read posBillItemList
		// directly, and refreshAdapter replaces only that field.
		super( context, resource, textViewResourceId, objects.getItemList() );
		posBillItemList = objects;
		item_layout = resource;
		showVATs = v;
		vatTable = vt;
		this.ctx = context;
		inflater = (LayoutInflater) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		measures = ctx.getResources().getStringArray( R.array.sale_measures );
	}

	@Override
	public int getCount() {
		// Example: no regular items and 3 slist entries gives 1, the single status row built by
		// getView.
		if( Customization.manageStorni ) {
			// poiché storno == 1 articolo
			// non devo considerare il valore del
			// numero di articoli dello storno
			if( posBillItemList.size() > 0 )
				return posBillItemList.size();
			else if( posBillItemList.slist.size() > 0 )
				return 1;
			else
				return 0;
		}
		else {
			return posBillItemList.size();
		}
	}

	@Override
	public POSBillItem getItem(int position) {
		// Rows are never served through getItem; getView reads every value from posBillItemList by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// This 0 is also the id passed to the forwarded click in getView.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v;
		ViewHolder holder;
		// A recycled view brings its holder through the tag, so every field set below must be
		// reset on each bind, or it keeps the previous row's state.
		if( convertView == null ) {
			v = inflater.inflate( item_layout, null );
			holder = new ViewHolder();
			holder.item_name = (TextView) v.findViewById( R.id.item_name );
			holder.item_cost = (TextView) v.findViewById( R.id.item_cost );
			holder.item_unitary_cost = (TextView) v.findViewById(R.id.item_unitary_cost);
			holder.item_vat_rate = (TextView) v.findViewById( R.id.item_vat_rate );
			holder.item_note = (TextView) v.findViewById( R.id.item_note );
			holder.item_quantity = (TextView) v.findViewById( R.id.item_quantity );
			holder.item_variants = (ViewGroup) v.findViewById( R.id.item_variants );
			v.setTag( holder );
		}
		else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}

		String itemTxt = null;
		// Regular items use their own name. A bill with only slist entries gets a message that
		// depends on whether it is still open and on whether the host is PosMainPage.
		if( posBillItemList.blist.size() > 0 )
			itemTxt = posBillItemList.getName( position );
		else if( posBillItemList.slist.size() > 0 ) {
			if( posBillItemList.isOpened() ) {
				if( ctx instanceof PosMainPage )
					itemTxt = ctx.getString( R.string.press_totale_to_save_storno );
				else
					itemTxt = ctx.getString( R.string.press_check_button_to_save_storno );
			}
			else
				itemTxt = ctx.getString( R.string.storno_saved );
		}
		if( itemTxt != null ) {
			if( holder.item_name != null ) {
				holder.item_name.setText( itemTxt );
				holder.item_name.setTypeface( FontUtils.regular );
				holder.item_name.setTextColor( ctx.getResources().getColor( R.color.dark_grey ) );
				if( fontSize != 0 ) {
					holder.item_name.setTextSize( fontSize );
					if(holder.item_secondary_name != null)
						holder.item_secondary_name.setTextSize( fontSize-2);
				}
			}
			// Status-only row: cost, VAT and quantity are hidden, and the early return skips all
			// of the rendering below.
			if( posBillItemList.blist.size() == 0 && posBillItemList.slist.size() > 0 ) {
				holder.item_cost.setVisibility( View.GONE );
				holder.item_vat_rate.setVisibility( View.GONE );
				holder.item_quantity.setVisibility( View.GONE );
				if( posBillItemList.getStatus() == 0 || posBillItemList.isPrinting() )
					v.setBackgroundColor( ctx.getResources().getColor( R.color.lightest_blue ) );
				return v;
			}
			else {
				holder.item_cost.setVisibility( View.VISIBLE );
				holder.item_vat_rate.setVisibility( View.VISIBLE );
				holder.item_quantity.setVisibility( View.VISIBLE );
				// "pro capite" cover-charge rows show no total cost; the unit-cost line is hidden
				// for them further down.
				if( posBillItemList.getType(position) == POSBillItemList.ITEM_COPERTO && posBillItemList.getName(position).equals("pro capite" ))
					holder.item_cost.setVisibility( View.GONE );
				if(Configs.mostra_descrizioni_secondarie) {
					holder.item_secondary_name = (TextView) v.findViewById( R.id.item_secondary_name );
					if(holder.item_secondary_name != null) {
						String secondaryName = posBillItemList.getSecondaryName(position);
						if(secondaryName != null && secondaryName.length() > 0) {
							holder.item_secondary_name.setVisibility( View.VISIBLE );
							holder.item_secondary_name.setText( secondaryName );
							holder.item_secondary_name.setTypeface( FontUtils.regular );
						} else {
							holder.item_secondary_name.setVisibility( View.GONE );
						}
					}
				}
			}
		}
		// Clears any color left from a recycled row. The later assignments override in order: type
		// color, then sale-measure color, then the status highlight.
		v.setBackgroundColor( 0x00000000 );

		int type = posBillItemList.getType( position );
		int quantity = posBillItemList.getQuantity( position );
		// Cleared first, so only type codes 0, 3, 14 and 10 with a name show a count.
		holder.item_quantity.setText( "" );
		if (type == 0 || type == 3 || type == 14 || type == 10) {
			if (itemTxt != null)
				holder.item_quantity.setText(Integer.toString(quantity));
		}
		else if( type == 4 || type == 12 )
			v.setBackgroundColor( Color.parseColor( "#FF8375" ) );
		else if( type == 14 )
			v.setBackgroundColor( Color.parseColor( "#ddfbff" ) );
		// Measured rows take this color even if their type set another one.
		if( posBillItemList.getSaleMeasure(position) != 0 )
			v.setBackgroundColor( Color.parseColor("#DAEDD0"));

		float price = posBillItemList.getPrice( position );
		float vat = posBillItemList.getVatValue( position );
		String priceText = "";
		double vatRate = vat;
		boolean free_vat = posBillItemList.isVatFree(position);

		if( itemTxt != null ) {
			if( holder.item_cost != null ) {
				holder.item_cost.setTextColor( ctx.getResources().getColor( R.color.dark_grey ) );
				holder.item_vat_rate.setTextColor( ctx.getResources().getColor( R.color.dark_grey ) );
				holder.item_name.setTextColor( ctx.getResources().getColor( R.color.dark_grey ) );
				// Types 8, 7 and 10 are drawn in red. For types 4 and 12 on a cancellation or
				// credit-note document, a negative price is flipped and written back to the bill,
				// so binding changes the data. Example: -5.00 is stored as 5.00.
				switch( type ) {
					case 8:
					case 7:
					case 10:
						// shown in red, with a minus sign except on document types 6 and 20
						if( docType != PaymentDocCore.DOC_ANNULLO_RESO && docType != PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA )
							priceText = "-";
						holder.item_name.setTextColor( ctx.getResources().getColor( R.color.pos_red ) );
						holder.item_cost.setTextColor( ctx.getResources().getColor( R.color.pos_red ) );
						holder.item_vat_rate.setTextColor( ctx.getResources().getColor( R.color.pos_red ) );
						break;
					case 4:
						if( ( docType == PaymentDocCore.DOC_ANNULLO_RESO || docType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA ) && price < 0) {
							price = -price;
						}
						posBillItemList.setPrice( position, price );
						break;
					case 12:
						if( ( docType == PaymentDocCore.DOC_ANNULLO_RESO || docType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA ) && price < 0) {
							price = -price;
						}
						posBillItemList.setPrice( position, price );
						break;
				}
				// Example: type 7 on an ordinary document, quantity 3, price 2.50 gives "-" plus
				// the formatted 7.50.
				String cost = priceText + Utils.formatPrice( quantity * price );
				holder.item_cost.setText( cost );
				if(showVATs) {
					// Non-fiscal builds show a VAT-free text or the percent. Fiscal builds show
					// the ventilazione label, the percent for indexes below the programmable
					// count, or "Natura N" plus the offset. Example: count 6 and index 8 give
					// "Natura N2".
					if(!Platform.isFiscalVersion())
					{
						if(free_vat)
							holder.item_vat_rate.setText( TaxUtils.getVATFreeDescription(ctx));
						else
							holder.item_vat_rate.setText( Utils.formatPercent( vatRate ) );
					}
					else
					{
						if(posBillItemList.get(position).ventilazioneIva) {
							holder.item_vat_rate.setText( R.string.ventilazione_iva);
						}
						else
						if(posBillItemList.getVATIndex( position ) <  vatTable.getMaxProgrammableVats())
							holder.item_vat_rate.setText( Utils.formatPercent( vatRate ) );
						else
							holder.item_vat_rate.setText( "Natura N"+Integer.toString(posBillItemList.getVATIndex( position ) - vatTable.getMaxProgrammableVats() ) );
					}
				}
				holder.item_cost.setTypeface( FontUtils.regular );
			}
			// Selected rows are marked with a red bold name, drawn after the default grey.
			if( posBillItemList.isSelected( position ) ) {
				holder.item_name.setTextColor( Color.RED );
				holder.item_name.setTypeface( FontUtils.bold );
			}
		}

		// Measured rows show quantity sold to three decimals, the measure label and the absolute
		// price, prefixed with "quantity x" when quantity > 1. Other rows show "quantity x price"
		// only when quantity > 1. Example: 2 decimals, quantity 2, price 1.5 gives "2 x 1.50".
		if( posBillItemList.getType(position) == POSBillItemList.ITEM_COPERTO && posBillItemList.getName(position).equals("pro capite" )) {
			holder.item_unitary_cost.setVisibility( View.GONE );
		}
		else if( posBillItemList.getSaleMeasure(position) != 0 ) {
			holder.item_unitary_cost.setVisibility( View.VISIBLE );
			String txt = String.format("%.3f %s x %."+Configs.numero_decimali+"f",
					posBillItemList.getItemQuantitySold(position),
					measures[posBillItemList.getSaleMeasure(position)],
					posBillItemList.getAbsolutePrice(position));
			if(quantity > 1)
				txt = quantity+" x "+txt;
			holder.item_unitary_cost.setText( txt );
		}
		else if( quantity > 1 ) {
			holder.item_unitary_cost.setVisibility( View.VISIBLE );
			holder.item_unitary_cost.setText( String.format("%d x %."+Configs.numero_decimali+"f",quantity,price) );
		}
		else {
			holder.item_unitary_cost.setVisibility( View.GONE );
		}

		// The VAT column needs both the global setting and this adapter's flag, and even then it
		// appears only for the listed type codes.
		if( !Configs.showVATInfo || !showVATs ) {
			holder.item_vat_rate.setVisibility( View.GONE );
		}
		else {
			if( type == 0 || type == 3
					|| type == 10 || type == 18
					|| type == 19 || type == 20
					|| type == 21 || type == 22
					|| type == 23 || type == 24
					)
				holder.item_vat_rate.setVisibility( View.VISIBLE );
			else
				holder.item_vat_rate.setVisibility( View.GONE );
		}

		POSBillItemVariantList varlist = posBillItemList.getVariantList( position );

		// Recycled holders still hold the previous row's variant views, so they are cleared before
		// rebuilding.
		holder.item_variants.removeAllViews();
		if( varlist != null && varlist.size() > 0 ) {
			holder.item_variants.setVisibility( View.VISIBLE );
			for( int i = 0; i < varlist.size(); i++ ) {
				String varrow;
				// Variant type 0 gets a minus and red text, type 1 gets a plus, and any other type
				// gets only the indent.
				if( varlist.getType( i ) == 0 )
					varrow = "   - ";
				else if( varlist.getType( i ) == 1 )
					varrow = "   + ";
				else
					varrow = "   ";
				// The variant's own quantity is printed when item quantity times variant quantity
				// exceeds 1. Example: item 2 and variant 1 give "1 " before the description.
				if( posBillItemList.get(position).itemQuantity*varlist.get(i).variantQuantity > 1 )
					varrow += varlist.get(i).variantQuantity+" "+ varlist.getDescription( i );
				else
					varrow += varlist.getDescription( i );
				if(Configs.mostra_descrizioni_secondarie) {
					String secondaryInfo = varlist.getSecondaryDescription(i);
					if(secondaryInfo!=null && secondaryInfo.length() > 0)
						varrow += " ("+secondaryInfo+")";
				}
				// A new view is inflated for every variant on each bind; nothing is reused.
				View vv = inflater.inflate( R.layout.pos_conto_item_varianti, null );
				TextView name = (TextView) vv.findViewById( R.id.item_variant_name );
				TextView cost = (TextView) vv.findViewById( R.id.item_variant_cost );
				name.setText( varrow );
				name.setTypeface( FontUtils.condensed );
				// The variant cost is scaled by the row quantity, the same factor used for the
				// item's cost.
				cost.setText( Utils.formatPrice( quantity*varlist.getCost( i ) ) );
				cost.setTypeface( FontUtils.condensed );
				if( varlist.getType( i ) == 0 ) {
					name.setTextColor( ctx.getResources().getColor( R.color.pos_red ) );
					cost.setTextColor( ctx.getResources().getColor( R.color.pos_red ) );
				}
				holder.item_variants.addView( vv );
			}
		}
		else {
			holder.item_variants.setVisibility( View.GONE );
		}

		String note = posBillItemList.getNote( position );
		if( note != null && note.length() > 0 ) {
			holder.item_note.setVisibility( View.VISIBLE );
			holder.item_note.setText( "   " + note );
			holder.item_note.setTypeface( FontUtils.condensed );
		}
		else {
			holder.item_note.setVisibility( View.GONE );
		}

		// Applied last, so an open (status 0) or printing bill highlights every row regardless of
		// type colors.
		if( posBillItemList.getStatus() == 0 || posBillItemList.isPrinting() )
			v.setBackgroundColor( ctx.getResources().getColor( R.color.lightest_blue ) );

		if( listToBeForced != null )
			v.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The target ListView must have an item-click listener set; the position is
					// the one captured when this row was bound.
					listToBeForced.getOnItemClickListener().onItemClick(listToBeForced, view, position, getItemId(position));
				}
			} );
		return v;
	}

	public void setOverriddenClickHandler(ListView target) {
		listToBeForced = target;
	}

	public void setFontSize(float font_size) {
		fontSize = font_size;
	}

	/**
	 * Only a positive stored value replaces fontSize; otherwise any value from setFontSize is
	 * kept.
	 */
	public void initFontSize() {
		float prefFontSize = PosPreferences.Pref.getFloat( PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_FONT_SIZE_FRONTEND_CART, 0 );
		if( prefFontSize > 0 ) {
			fontSize = prefFontSize;
		}
	}

	/**
	 * Replaces the bill that getCount and getView read and sets the document type in one call.
	 */
	public void refreshAdapter(POSBillItemList billItemList, int docType) {
		posBillItemList = billItemList;
		this.docType = docType;
	}

	public void setDocTye(int docType) {
		this.docType = docType;
	}

}
