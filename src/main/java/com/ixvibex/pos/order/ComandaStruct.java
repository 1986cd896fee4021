/*
 * Builds and holds the in-memory view of one bill's order lines, as a list of ComandaPhase groups
 * that each hold ComandaData rows read from the SQLite tables through Static.dataBase. Each
 * requery call clears that list and refills it in a layout picked by conComandaParam: 0 gives one
 * group per phase, 2 gives one whole-bill group, and 1 gives a category summary; cover lines of
 * comanda_type 14 are then put at the head of the first group. requery merges identical lines into
 * counted rows in SQL, while requeryForItem reads every line on its own. The lookup and removal
 * helpers work only on the list filled by the last requery, while setToBeReprinted writes to the
 * database directly.
 */
package com.ixvibex.pos.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Splitter;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ComandaStruct {
	/**
	 * Groups in the order requery added them; get, getData and delData index this list by
	 * position, while getPhase, hasPhase and getLogComanda match each group's index field instead.
	 */
	public ArrayList<ComandaPhase> phases = new ArrayList<ComandaPhase>();
	/**
	 * Used only to read string resources for the group titles built in requery and requeryForItem.
	 */
	Context context = null;
	Conto conto;
	/**
	 * WHERE fragment that limits comanda_ rows to this bill; it is spliced into most queries
	 * below.
	 */
	String comandaSQLSelect;
	int comMod;
	
	public ComandaStruct(Context c, Conto conto){
		context = c;
		this.conto = conto;
		// The bill id is copied into the string here, so every later query filters on the id the
		// Conto had at construction; it is concatenated as a number, not bound as an argument.
		comandaSQLSelect = " comanda_conto = " + this.conto.contoId;
	}
	
	/**
	 * Finds the item whose comandaIds list holds the largest id. maxId is kept across all
	 * phases, so the largest id in the whole struct wins. Returns null when no item has ids.
	 */
	ComandaData lastInsertedData(){
		// mini and minj record the group and item position of the best id so far and stay -1 until
		// an id exceeds maxId. Because maxId starts at 0 and the test is strictly greater, ids of
		// 0 or below never match, and on a tie the first item holding the top id wins.
		int minj = -1, mini = -1;
		// the highest id is searched over all phases
		int maxId = 0;
		for(int i=0;i<phases.size();i++){
			ComandaPhase mph = phases.get(i);
			for(int j=0;j<mph.comandaItem.size();j++){
				ComandaData mcd = mph.comandaItem.get(j);
				if(mcd.item.comandaIds!=null){
					// comandaIds is a comma list such as 10,11,12; each piece goes through
					// Integer.parseInt, which throws NumberFormatException on a piece that is not
					// a plain integer.
					String comandaIds[] = mcd.item.comandaIds.split(",");
					for(int k=0;k<comandaIds.length;k++){
						int id = Integer.parseInt(comandaIds[k]);
						if(id > maxId){
							mini = i;
							minj = j;
							maxId = id;
						}
					}
				}
			}
		}
		// mini and minj are only ever set together, so testing minj alone is enough.
		if(minj != -1){
			return phases.get(mini).comandaItem.get(minj);
		}
		else{
			return null;
		}
	}
	
	/**
	 * pi is a one-based position in phases, not a group index field: pi 2 searches phases.get(1).
	 * For pi of 0 or less, or past the list (pi 4 with three groups), the search falls back to all
	 * groups. Within the chosen group the same strictly-greater rule applies, so null comes back
	 * when no id there is above 0.
	 */
	ComandaData lastInsertedData(int pi){
		if(pi > 0 &&  phases.size() > (pi-1)){
			ComandaPhase mph = phases.get(pi-1);
			int minj = -1;
			int maxId = 0;
			for(int j=0;j<mph.comandaItem.size();j++){
				ComandaData mcd = mph.comandaItem.get(j);
				if(mcd.item.comandaIds!=null){
					String comandaIds[] = mcd.item.comandaIds.split(",");
					for(int k=0;k<comandaIds.length;k++){
						int id = Integer.parseInt(comandaIds[k]);
						if(id > maxId){
							minj = j;
							maxId = id;
						}
					}
				}
			}
			if(minj != -1){
				return phases.get(pi-1).comandaItem.get(minj);
			}
			else{
				return null;
			}
		}
		else return lastInsertedData();
	}

	/**
	 * Matches each group's index field, not its list position, and stops at the first hit; an
	 * empty list gives false.
	 */
	boolean hasPhase(int pi){
		boolean result = false;
		for(int i=0;i<phases.size();i++){
			if(phases.get(i).index==pi){
				//found
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Same match as hasPhase, but returns the first matching group, or null when no group has that
	 * index.
	 */
	ComandaPhase getPhase(int pi){
		ComandaPhase result = null;
		for(int i=0;i<phases.size();i++){
			if(phases.get(i).index==pi){
				//found
				result = phases.get(i);
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns the position, inside the group whose index is phaseId, of the first line that
	 * matches below, or -1 when that group is missing or no line matches.
	 */
	int findProduct(int phaseId, long productId, float cost) {
		int pos = -1;
		ComandaPhase phase = getPhase(phaseId);
		if(phase == null) return pos;
		for(int j = 0; j < phase.comandaItem.size(); j++) {
			ComandaData.ComandaDataItem item = phase.comandaItem.get(j).item;
			// A line qualifies only when product and unit cost are equal, it has no variants, it
			// is not yet sent and its note is null or empty. The cost test is exact float
			// equality, so 2.5f matches only a stored 2.5f.
			if(item.productId == productId && item.unitaryCost == cost && item.variant.size() == 0 && !item.sent && (item.note == null || item.note.length() == 0)) {
				pos = j;
				break;
			}
		}
		return pos;
	}
	
	void add(ComandaPhase comanda){
		phases.add(comanda);
	}
	
	void clear(){
		phases.clear();
	}
	
	ComandaPhase get(int index){
		return phases.get(index);
	}
	
	int size(){
		return phases.size();
	}
	
	/**
	 * Scans groups, then items, in list order and returns the unit cost of the first line with
	 * that product; -1 when no line has it.
	 */
	float findPrice(int productId){
		for(int i=0;i<size();i++){
			ComandaPhase mph = get(i);
			for(int j=0;j<mph.comandaItem.size();j++){
				if(mph.comandaItem.get(j).item.productId == productId) {
					return mph.comandaItem.get(j).item.unitaryCost;
				}
			}
		}
		return -1;
	}
	
	/**
	 * The result is the phaseId of the last sent type 0 line in scan order, not the largest one:
	 * sent lines in phases 3 then 2 give 2. With no sent type 0 line, or when that line's phaseId
	 * is 0, the answer is 1.
	 */
	int getLastPhaseSentAlsoPartially(){
		int lastPhaseSent = 1;
		for(int i=0;i<size();i++){
			ComandaPhase mph = get(i);
			for(int j=0;j<mph.comandaItem.size();j++){
				ComandaData.ComandaDataItem cdi = mph.comandaItem.get(j).item;
				// Only type 0 lines count; the type 3 and type 14 rows built by requery are
				// skipped.
				if(cdi.sent == true && cdi.type==0){
					lastPhaseSent = cdi.phaseId;
				}
			}
		}
		if(lastPhaseSent!=0) return lastPhaseSent;
			else return 1;
	}
	
	/**
	 * group is a position in phases and child a position in that group's comandaItem; either out
	 * of range throws IndexOutOfBoundsException.
	 */
	ComandaData getData(int group, int child){
		return phases.get(group).comandaItem.get(child);
	}
	
	/**
	 * Removes the row from the in-memory list only and returns it; later rows in that group shift
	 * down by one, and no database row is touched here.
	 */
	ComandaData delData(int group, int child){
		return phases.get(group).comandaItem.remove(child);
	}

	/**
	 * Writes comanda_sent = 1 into table comanda for each of this bill's lines whose product
	 * printer list shares at least one id with printerList; lines of products with a null or empty
	 * printer list are left alone.
	 */
	public void setToBeReprinted(ArrayList<Integer> printerList) {
		ContentValues mCV = new ContentValues();
		mCV.put("comanda_sent", 1);
		// Joins order lines to products to get each line's comma-separated printer ids, for
		// example 1,3; a printerList holding 3 then marks that line.
		Cursor mC = Static.dataBase.query("comanda_,product",
				new String[] { "comanda_._id", "product_printers" },
				"comanda_product=product._id AND "+comandaSQLSelect,
				null, null, null, null);
		while (mC.moveToNext()) {
			boolean mFound = false;
			String productPrinters = mC.getString(1);
			if (productPrinters != null && productPrinters.length() > 0) {
				String productPrintersIds[] = productPrinters.split(",");
				for (String mProdPrinterS : productPrintersIds) {
					// parseInt throws NumberFormatException if the stored printer list holds
					// anything other than integers separated by commas.
					int mProdPrinter = Integer.parseInt(mProdPrinterS);
					for (Integer mPrinter : printerList) {
						if (mProdPrinter == mPrinter) {
							// The row id is concatenated into the WHERE clause. The inner break
							// only leaves the printerList scan, so with product printers 1,3 and a
							// printerList of 1 and 3 the same row is updated twice, with the same
							// value.
							Static.dataBase.update("comanda", mCV, "_id=" + mC.getInt(0), null);
							mFound = true;
							break;
						}
						if (mFound) break;
					}
				}
			}
		}
		mC.close();
	}

	/**
	 * Shortcut for the full form with onlyNotPaired and aggregateMenu both false.
	 */
	public void requery(int conComandaParam) {
		requery(conComandaParam,false);
	}

	/**
	 * Shortcut for the full form with aggregateMenu false.
	 */
	public void requery(int conComandaParam,boolean onlyNotPaired) {
		requery(conComandaParam,onlyNotPaired,false);
	}

	/**
	 * 
	 * @param onlyNotPaired
	 * @param aggregateMenu aggregate menu components when displayed
	 */
	void requery(int conComandaParam, boolean onlyNotPaired, boolean aggregateMenu){
		// conComandaParam picks the layout: 0 gives one group per phase that has lines in this
		// bill, 2 one whole-bill group, 1 one category summary group; the group loop sends any
		// value other than 0 or 2 to the summary branch. In modes 0 and 2 identical lines are
		// merged into one row with a count.
		SQLiteDatabase dataBase = Static.dataBase;
		ArrayList<ComandaData> menuItems = null;
		// Lines tied to a menu are collected here instead of being added at once, so that a
		// complete menu can be replaced by one priced line; the list is built once per call, not
		// once per group.
		if(aggregateMenu) menuItems = new ArrayList<ComandaData>();

		// covers already included in completed menus
		int j = 0;
		Cursor c;
		// Per-phase mode reads one row per phase index used by this bill's lines, in ascending
		// order, with its description. A bill with no lines yields no rows, so nothing is added at
		// all, covers included.
		if(conComandaParam != 2 && conComandaParam != 1){
			c = dataBase.query("comanda_,phase", new String[]{"phase_descr","phase.phase_index"}, comandaSQLSelect+" AND comanda_phase = phase.phase_index", null,"phase.phase_index", null, "phase.phase_index");
		}
		else{
			// Modes 1 and 2 read a single title row from the table or desk client of the bill, so
			// they make at most one group; if that row is missing the struct stays empty.
			if(conto.getType()==Conto.CONTO_TYPE_TABLE)
				c = dataBase.query("tavolo",new String[]{"table_descr"}, "_id = " + conto.getTableId(), null, null,null,null);
			else c = dataBase.query("desk_client",new String[]{"desk_client_name"},"_id = "+conto.getTableId(),null,null,null,null);
		}
		// The list is emptied right before the rows are read, so each call rebuilds the whole
		// struct from the database.
		clear();
		if(c.moveToFirst()){
			int i=0;			
			// i is the list position of the group being filled; it is passed into each ComandaData
			// as its group position and used with get(i) to append.
			do{
				ComandaPhase mCPhase;
				// Whole-bill and summary groups pass 0 as the last constructor argument, where
				// per-phase groups pass the phase index from the cursor; only the whole-bill title
				// depends on onlyNotPaired.
				if(conComandaParam == 2){
					mCPhase = new ComandaPhase(i,onlyNotPaired ? context.getString(R.string.residual_bill) : context.getString(R.string.bill), 0); // Totale conto
				}
				else if(conComandaParam == 1){
					mCPhase = new ComandaPhase(i,context.getString(R.string.summary) + " " + c.getString(0), 0);
				}
				else{
					mCPhase = new ComandaPhase(i,c.getString(0), c.getInt(1));
				}
				add(mCPhase);
				// Modes 0 and 2 list product lines, then type 3 lines, then any complete menus;
				// every other mode builds the category summary in the else branch.
				if(conComandaParam==0 || conComandaParam==2){
					Cursor c2;
					Cursor cz;
					if (conComandaParam==0){
					// Inner query: one row per type 0 line of this phase, with its variant ids and
					// variant types joined into comma lists by group_concat, so the outer grouping
					// can compare lines by their variants.
					String pairedSelect = "SELECT comanda_._id AS comanda_id " +
							",comanda_phase,comanda_sent,comanda_product,comanda_cost,comanda_note,comanda_descr,comanda_type,comanda_fractional_sale,comanda_progressivo," +
							"comanda_progressivo_text,comanda_size_id,group_concat(comanda_variant_variant) AS comanda_variants,group_concat(comanda_variant_type) AS comanda_variants_types," +
							"comanda_menu_id,comanda_menu_type FROM comanda_ LEFT JOIN comanda_variant ON comanda_variant.comanda_variant_comanda = comanda_._id WHERE comanda_phase = "+c.getInt(1)+" AND comanda_type = 0 AND "+comandaSQLSelect+" GROUP BY comanda_._id";
					// Lines equal on every column of this key fold into one row: three unsent
					// plain coffees with ids 10, 11 and 12 become comanda_count 3, comanda_ids
					// holding the three ids and comanda_min 10. Sent and unsent lines stay apart
					// because comanda_sent is part of the key.
					String groupBy = "product._id,comanda_descr, comanda_sent,comanda_note,comanda_variants, comanda_variants_types, comanda_type,comanda_cost,comanda_fractional_sale";
					// With menus aggregated, the menu instance id joins the key so identical
					// components of two different menus are not merged.
					if(aggregateMenu)
						groupBy = groupBy + ",comanda_menu_id";
						// Rows come back with higher comanda_sent first, then by comanda_id.
						c2 = dataBase.query("product,("+pairedSelect+")",new String[]{"count(comanda_id) AS comanda_count","group_concat(comanda_id) AS comanda_ids"
						,"min(comanda_id) AS comanda_min","product._id AS product_id","product_category","product_name","product_secondary_name",
								"product_printers","product_secondary_printers","comanda_sent", "comanda_phase",
								"comanda_cost","comanda_note","comanda_type","comanda_descr","comanda_fractional_sale","comanda_progressivo","comanda_progressivo_text",
								"comanda_size_id","comanda_menu_id","comanda_menu_type"}, "comanda_product = product._id",null,groupBy,null,"comanda_sent DESC , comanda_id");
						// Type 3 lines of this phase are read apart and never merged; their
						// printers come from the line's category, and the left join keeps lines
						// whose category is missing.
						cz = dataBase.query("comanda_ vc left join category_ tc on vc.comanda_category=tc._id",
								new String[]{"vc._id as vcid","comanda_cost","comanda_descr","comanda_sent","comanda_category",
										"comanda_phase","comanda_payed","category_default_printers",
										"category_secondary_default_printers"},
								"comanda_phase = " + c.getInt(1) + " AND comanda_type = 3 AND " + comandaSQLSelect, null, null,null,null);
					}
					else{
						String onlyNotPairedSelect = "";
						if(onlyNotPaired) onlyNotPairedSelect =" AND comanda_payed = 0"; //in conto totale mostro solo i non ancora pagati
						// Whole-bill mode drops the phase and type filters, so lines of every
						// phase and type that reference a product are merged together; the payed
						// filter above can narrow this to unpaid lines.
						String conComandaFinal = "SELECT comanda_._id AS comanda_id " +
								",comanda_product,comanda_payed,comanda_cost,comanda_note,comanda_sent,comanda_fractional_sale,comanda_progressivo," +
								"comanda_progressivo_text,comanda_size_id,group_concat(comanda_variant_variant) AS comanda_variants,group_concat(comanda_variant_type) AS comanda_variants_types," +
								"comanda_type,comanda_descr,comanda_menu_id,comanda_menu_type FROM comanda_ LEFT JOIN comanda_variant ON comanda_variant.comanda_variant_comanda = comanda_._id WHERE "+comandaSQLSelect+onlyNotPairedSelect+" GROUP BY comanda_._id";
						// Unlike per-phase mode, comanda_sent is not in the key, so a sent and an
						// unsent identical line become one row.
						String groupBy = "product._id, comanda_variants, comanda_variants_types, comanda_descr,comanda_note,comanda_type,comanda_cost,comanda_fractional_sale";
						if(aggregateMenu)
							groupBy = groupBy + ",comanda_menu_id";
						c2 = dataBase.query("product,("+conComandaFinal+")",new String[]{"count(comanda_id) AS comanda_count"
						,"group_concat(comanda_id) AS comanda_ids","min(comanda_id) AS comanda_min","product._id AS product_id","product_category",
						"product_name","product_secondary_name","product_printers","product_secondary_printers",
						"comanda_cost","comanda_payed","comanda_note","comanda_type","comanda_descr","comanda_sent","comanda_fractional_sale",
								"comanda_progressivo","comanda_progressivo_text","comanda_size_id","comanda_menu_id","comanda_menu_type"}, "comanda_product = product._id", null,groupBy,null,"comanda_id, comanda_descr");
						cz = dataBase.query("comanda_ vc left join category_ tc on vc.comanda_category=tc._id",
								new String[]{"vc._id as vcid","comanda_cost","comanda_descr","comanda_sent","comanda_category",
										"comanda_phase","comanda_payed","category_default_printers",
										"category_secondary_default_printers"},
								"comanda_type = 3 AND " + comandaSQLSelect+ onlyNotPairedSelect, null, null,null,null);
					}
					int j1=0;
					if (c2.moveToFirst()) {
						do {
							// The smallest id stands for the whole merged row: it becomes the
							// row's line id and is the only line whose variants are loaded below,
							// which is enough because merged lines share the same variant lists.
							long comandaProductId = c2.getInt(c2.getColumnIndex("comanda_min"));
							int payedIndex = c2.getColumnIndex("comanda_payed");
							// comanda_payed is selected only in whole-bill mode; in per-phase mode
							// getColumnIndex returns -1 and the row counts as unpaid.
							boolean comandaPayed = payedIndex != -1 ? (c2.getInt(payedIndex)==1) : false;
							float fraction = 1.0f;
							int fractionTypeQuantity = 0; // TODO constant
							String fractionalSaleS = c2.getString(c2.getColumnIndex("comanda_fractional_sale"));
							if(fractionalSaleS != null) {
								String fractionalSale[] = (fractionalSaleS).split("\\|");
								Splitter fractionalSaleSplit = new Splitter(fractionalSale);
								fraction = fractionalSaleSplit.getFloat(0, 1.0f);
								fractionTypeQuantity = fractionalSaleSplit.getInt(1, 0);
							}
							// comanda_fractional_sale holds a fraction and a type separated by a
							// pipe. When the field is null or its type is 0 the quantity is 1;
							// otherwise it is the fraction, so 0.5|1 gives a quantity of 0.5.
							float comandaQuantity = fractionTypeQuantity == 0 ? 1 : fraction;
							// Only a comanda_sent of 2 sets the sent flag; the raw sent status and
							// the phase are kept only in per-phase mode, else 0 and -1 are passed.
							ComandaData mCD = new ComandaData(c2.getInt(c2.getColumnIndex("comanda_progressivo")),c2.getString(c2.getColumnIndex("comanda_progressivo_text"))
									,i, j1
									,c2.getString(c2.getColumnIndex("product_name")),c2.getString(c2.getColumnIndex("product_secondary_name"))
									,c2.getFloat(c2.getColumnIndex("comanda_cost"))
									,c2.getInt(c2.getColumnIndex("comanda_count"))
									,c2.getInt(c2.getColumnIndex("product_id"))
									,c2.getInt(c2.getColumnIndex("product_category"))
									,comandaProductId
									,c2.getInt(c2.getColumnIndex("comanda_sent"))==2
									,c2.getString(c2.getColumnIndex("comanda_ids"))
									,conComandaParam==0 ? c2.getInt(c2.getColumnIndex("comanda_phase")) : -1
									,false
									,comandaPayed
									,Utils.getPrinterListFromTextField(c2.getString(c2.getColumnIndex("product_printers")))
									,Utils.getPrinterListFromTextField(c2.getString(c2.getColumnIndex("product_secondary_printers")))
									,conComandaParam==0 ? c2.getInt(c2.getColumnIndex("comanda_sent")) : 0
									,c2.getString(c2.getColumnIndex("comanda_note"))
									,c2.getString(c2.getColumnIndex("comanda_descr"))
									,c2.getInt(c2.getColumnIndex("comanda_type"))
									,fractionTypeQuantity,comandaQuantity
									,c2.getInt(c2.getColumnIndex("comanda_size_id"))
							);
							// aggregate by menu
							String menuId = c2.getString(c2.getColumnIndex("comanda_menu_id"));
							// Menu id and type are set only when non-empty, so lines outside any
							// menu never get setMenuId or setMenuType called.
							if(menuId != null && !menuId.equals("")) {
								mCD.item.setMenuId(menuId);
							}
							String menuType = c2.getString(c2.getColumnIndex("comanda_menu_type"));
							if(menuType != null && !menuType.equals("")) {
								mCD.item.setMenuType(menuType);
							}
							String[] columns = new String[]{"variant_name","variant_secondary_name","comanda_variant_cost","variant_type","comanda_variant_type","comanda_variant_quantity","variant._id AS variant_id"};
							String where =  "comanda_._id = " + comandaProductId+
									" AND comanda_variant.comanda_variant_comanda = comanda_._id" +
									" AND comanda_variant.comanda_variant_variant = variant._id";
							// Variants of the representative line, each with its own cost, type
							// and quantity, are attached to the merged row.
							Cursor cVariant = dataBase.query("comanda_,comanda_variant,variant", columns, where, null, null, null, null);
							if (cVariant.moveToFirst()) {
								do {
									float varCost = cVariant.getFloat(cVariant.getColumnIndex("comanda_variant_cost"));
									mCD.item.addVariant(cVariant.getString(cVariant.getColumnIndex("variant_name"))
											,cVariant.getString(cVariant.getColumnIndex("variant_secondary_name"))
											,varCost
											,cVariant.getInt(cVariant.getColumnIndex("variant_type"))
											,cVariant.getInt(cVariant.getColumnIndex("comanda_variant_type"))
											,cVariant.getInt(cVariant.getColumnIndex("comanda_variant_quantity"))
											,cVariant.getInt(cVariant.getColumnIndex("variant_id")));
								} while (cVariant.moveToNext());
							}
							cVariant.close();
							// aggregate by Menu
							if(aggregateMenu && menuItems != null && mCD.item.getMenuId() != null && !mCD.item.getMenuId().equals("")) {
								// Only with aggregateMenu are menu components held back;
								// otherwise, and for lines with no menu id, the row goes straight
								// into group i.
								menuItems.add(mCD);
							}
							else {
								get(i).add(mCD);
							}
							// j1 counts every row read, held back or not, and is the position
							// given to the next ComandaData, including the type 3 and menu rows
							// after this loop.
							j1++;
						} while (c2.moveToNext());
					}
					c2.close();
					if (cz != null) {
						// Each type 3 line becomes its own row with count 1 and product id 0; its
						// id is both line id and group text, and the sent flag again needs
						// comanda_sent 2. All these rows carry the same position j1.
						while (cz.moveToNext()) {
							get(i).add(new ComandaData(
									0,"",i,j1,null,null,cz.getFloat(cz.getColumnIndex("comanda_cost")),1, 0,cz.getInt(cz.getColumnIndex("comanda_category"))
									,cz.getInt(cz.getColumnIndex("vcid"))
									,cz.getInt(cz.getColumnIndex("comanda_sent"))==2
									,cz.getInt(cz.getColumnIndex("vcid"))+""
									, conComandaParam==0 ? cz.getInt(cz.getColumnIndex("comanda_phase")) : -1
									, false
									,cz.getInt(cz.getColumnIndex("comanda_payed"))==1
									,Utils.getPrinterListFromTextField(cz.getString(cz.getColumnIndex("category_default_printers")))
									,Utils.getPrinterListFromTextField(cz.getString(cz.getColumnIndex("category_secondary_default_printers")))
									,conComandaParam==0 ? cz.getInt(cz.getColumnIndex("comanda_sent")) : 0
									,null
									,cz.getString(cz.getColumnIndex("comanda_descr"))
									,3,0,1.0f
									,-1));
						}
						cz.close();
					}
					// XXX Create item for menu if all components exists
					if(aggregateMenu && menuItems != null && menuItems.size() > 0) {
						// One Menu object per menu instance id, fetched by the menu type of its
						// first component; its id field is overwritten with the instance id and
						// its notes gather each component's description, one per line.
						final ArrayList<Menu> completedMenuList = new ArrayList<Menu>();
						// Maps each menu instance id to the product ids of its components,
						// duplicates kept, for the completeness check below.
						HashMap<String, ArrayList<Long>> componentMenu = new HashMap<>();
						for(ComandaData cd: menuItems) {
							boolean found = false;
							String menuId = cd.item.getMenuId();
							for(Menu m: completedMenuList) {
								if(m.id.equals(menuId)) {
									m.notes = m.notes + cd.item.descr + " \n";
									found = true;
								}
							}
							if(!found) {
								// When getMenuById returns null, no entry is added for this
								// instance id, and a later component of the same instance tries
								// the lookup again.
								Menu completedMenu = Menu.getMenuById(cd.item.getMenuType());
								if(completedMenu != null) {
									completedMenu.id = menuId;
									completedMenu.notes = completedMenu.notes + cd.item.descr + " \n";
									completedMenuList.add(completedMenu);
								}
							}
							if(menuId != null) {
								if(componentMenu.containsKey(menuId)) {
									componentMenu.get(menuId).add(cd.item.productId);
								}
								else {
									ArrayList<Long> list = new ArrayList<Long>();
									list.add(cd.item.productId);
									componentMenu.put(menuId, list);
								}
							}
						}
						for(Menu cm: completedMenuList) {
							// An incomplete menu is shown as its separate components, appended to
							// group i in menuItems order.
							if(!Menu.isMenuCompleted(cm.menuId, componentMenu.get(cm.id))) {
								// XXX menu not complete
								for(ComandaData cd: menuItems) {
									if(cm.id.equals(cd.item.getMenuId()))
										get(i).add(cd);
								}
							}
							else {
								// comandaMin ends as the comandaId of the last component of this
								// menu in menuItems order, or -1 if none matched.
								long comandaMin = -1;
								for(ComandaData cd: menuItems) {
									if(cm.id.equals(cd.item.getMenuId())) {
										comandaMin = cd.item.comandaId;
									}
								}
								// price list used for the menu
								String sql = "SELECT DISTINCT comanda_listino FROM comanda WHERE comanda_menu_id = ?";
								// The price list is read from the comanda table by menu instance
								// id; DISTINCT can still return several values, and only the first
								// row is used.
								Cursor cp = Static.dataBase.rawQuery(sql, new String[]{cm.id});
								// Price list 1 to 4 selects menuPrice1 to menuPrice4; any other
								// value, or no row at all, keeps menuPrice1.
								float cost = cm.menuPrice1;
								if(cp.moveToFirst()) {
									int listino = cp.getInt(cp.getColumnIndex("comanda_listino"));
									switch (listino) {
										case 1:
											cost = cm.menuPrice1;
											break;
										case 2:
											cost = cm.menuPrice2;
											break;
										case 3:
											cost = cm.menuPrice3;
											break;
										case 4:
											cost = cm.menuPrice4;
											break;
										default:
											cost = cm.menuPrice1;
											break;
									}
								}
								cp.close();
								// j1 moves past the menu row once it is added, so a later complete
								// menu gets the next position.
								int j2 = j1 + 1;
								// The complete menu becomes one row with count 1, product and
								// category 0, its name as both names and as description, the
								// collected notes as its note, type 0, sent flag true and sent
								// status 1.
								ComandaData menuCD = new ComandaData(0, "", i, j1, cm.menuName, cm.menuName, cost
										, 1, 0, 0, comandaMin
										, true, ""+comandaMin
										, 0
										, false
										, false
										, null
										, null
										, 1
										, cm.notes
										, cm.menuName
										, 0
										, 0, 1.0f, -1);
								menuCD.item.setMenuType(cm.menuId);
								menuCD.item.setMenuId(cm.id);
								// Each complete menu with menuCoperto 0 adds one to j, which
								// lowers the cover count at the end of the call.
								if(cm.menuCoperto == 0) j++;
								get(i).add(menuCD);
								j1 = j2;
							}
						}
					}
				}
				else
				{
					// summary grouped by category
					Cursor c2 = dataBase.query("comanda_ , product , category_",
							new String[]{"count(comanda_._id)",
									"min(comanda_._id)", "category_name", "product_category"}
							, comandaSQLSelect + " AND comanda_product = product._id AND product_category = category_._id"
							, null, "product_category", null, null);
					// One summary row per product category, with the number of this bill's lines
					// in it as count and price 0; lines whose product or category is missing from
					// the join are not counted.
					int j1=0;
					if (c2.moveToFirst()) {
						do {
							long comandaProductId = c2.getInt(1);
							int category_id = c2.getInt(c2.getColumnIndex("product_category"));
							String category_name = c2.getString(c2.getColumnIndex("category_name"));
							int count = c2.getInt(0);
							ComandaData mCD = new ComandaData(0, "", i, j1, category_name, null , 0, count, 0, category_id
									, comandaProductId
									, false, ""
									, -1
									, false
									, false
									, null, null, 0, "", null
									, 0
									, 0, 1.0f, -1);
							get(i).add(mCD);
							j1++;
						} while (c2.moveToNext());
					}
					c2.close();
					// This Cursor named conto hides the conto field until the block ends. Type 3
					// lines are grouped by description with their costs summed: two lines of 2.0
					// and 3.0 with the same text give price 5.0 and quantity 2.
					Cursor conto = dataBase.query("comanda_", new String[]{"sum(comanda_cost)",
							"count(comanda_descr)", "min(_id)", "comanda_descr"},
							"comanda_type = 3 AND " + comandaSQLSelect, null,
							"comanda_descr", null, null);
					if(conto != null) {
						while(conto.moveToNext()) {
							float price = conto.getFloat(0);
							int quantity = conto.getInt(1);
							long comandaMin = conto.getInt(2);
							String comandaIds = conto.getInt(2) + "";
							String description = conto.getString(3);
							get(i).add(new ComandaData(0, "", i, j1, null, null, price, quantity, 0
									, 0, comandaMin, true, comandaIds, 0
									, false, true, null, null
									, 1, null, description
									, 3, 0, 1.0f, -1));
						}
						conto.close();
					}
				}
				// i advances once per title row, so in per-phase mode the group positions are 0,
				// 1, 2 and so on, whatever the phase indexes are.
				i++;
			}while(c.moveToNext());
		}
		// The title cursor is closed only after all groups are filled, since its current row
		// supplies each group's title and phase index.
		c.close();
	    	
		//create coperti bill item
		if(size() > 0){
			// The cover filter is built from two optional parts, the unpaid filter and the
			// per-head exception.
			String filterPayed = onlyNotPaired ? "comanda_payed = 0" : "";
			// With the per-head print option on and onlyNotPaired set, the clause becomes AND
			// (comanda_payed = 0 OR comanda_descr = 'pro capite'), so per-head covers stay even
			// when paid; with only the per-head option on, no extra filter applies.
			String sqlSelectPerHead = Configs.stampa_divisione_per_coperto ? "comanda_descr = 'pro capite'":"";
			String selection;
			if(filterPayed.length()>0 && sqlSelectPerHead.length()>0) //both active
				selection = " AND (" + filterPayed + " OR " + sqlSelectPerHead +")";
			else if(filterPayed.length()>0) selection = " AND " + filterPayed; //only first active
			else selection = ""; //both not active
			// One row per distinct cover price, with how many cover lines have it, the smallest id
			// and all ids comma-joined.
			Cursor mCCoperti = dataBase.query("comanda_",new String[]{
							"comanda_cost","COUNT(comanda_cost)","MIN(_id)","group_concat(_id)","comanda_descr"}, 
					"comanda_type = 14 AND " + comandaSQLSelect + selection, null,
					"comanda_cost",null, "comanda_type");
			while(mCCoperti.moveToNext()){
				int coperti_totali = mCCoperti.getInt(1);
				// For example, 4 covers with 1 complete menu that includes its cover gives 3. The
				// menu covers are taken from the cost groups in turn, and a group that drops to 0
				// is omitted.
				if(j>0) { int used = Math.min(j, coperti_totali); coperti_totali -= used; j -= used; }
				// Each remaining price group is inserted at the front of the first group, so
				// covers come before every other row; its ids text still lists every cover line of
				// that price even when the count was lowered by menus.
				if(coperti_totali>0)
					get(0).add(0, new ComandaData(0, "", 0, 0,
							null, null, mCCoperti.getFloat(0), coperti_totali,
							0, 0, mCCoperti.getInt(2), true, mCCoperti.getString(3), 0,
							false, true, null, null, 1, null, mCCoperti.getString(4),
							14, 0, 1.0f, -1));
			}
			mCCoperti.close();
		}
	}
	
	/**
	 * Same layouts as requery, but in modes 0 and 2 each order line is read as its own row with
	 * count 1 and handed to addWithCount instead of being merged in SQL; summary mode follows
	 * requery, and the cover step differs as noted below.
	 */
	void requeryForItem(int conComandaParam, boolean onlyNotPaired, boolean aggregateMenu){
		SQLiteDatabase dataBase = Static.dataBase;
		ArrayList<ComandaData> menuItems = null;
		if(aggregateMenu) menuItems = new ArrayList<ComandaData>();

		// covers already included in completed menus
		int j = 0;
		Cursor c;
		if (conComandaParam != 2 && conComandaParam != 1) {
			c = dataBase.query("comanda_,phase", new String[]{"phase_descr", "phase.phase_index"}, comandaSQLSelect + " AND comanda_phase = phase.phase_index", null, "phase.phase_index", null, "phase.phase_index");
		} else {
			if (conto.type == Conto.CONTO_TYPE_TABLE)
				c = dataBase.query("tavolo", new String[]{"table_descr"}, "_id = " + conto.getTableId(), null, null, null, null);
			else
				c = dataBase.query("desk_client", new String[]{"desk_client_name"}, "_id = " + conto.getTableId(), null, null, null, null);
		}
		clear();

		if(c.moveToFirst()){
			int i = 0;
			do{
				ComandaPhase mCPhase;
				if(conComandaParam == 2){
					String text = onlyNotPaired ? context.getString(R.string.residual_bill) : context.getString(R.string.bill);
					mCPhase = new ComandaPhase(i,text, 0); // Totale conto
				}
				else if(conComandaParam == 1){
					String phase = context.getString(R.string.summary) + " " + c.getString(0);
					mCPhase = new ComandaPhase(i,phase, 0);
				}
				else{
					String descr = c.getString(0);
					int phaseIndex = c.getInt(1);
					mCPhase = new ComandaPhase(i,descr, phaseIndex);
				}
				add(mCPhase);
				if(conComandaParam==0 || conComandaParam==2){
					// The left join keeps lines whose description matches no product name, and
					// their product columns come back null; a line whose description matches two
					// product names is read once per match.
					String subQueryJoin = "product_name";
					String selectProduct = "product._id AS product_id"
							+ " ,product_category"
							+ ",product_name"
							+ ",product_secondary_name"
							+ ",product_printers"
							+ ",product_secondary_printers";
					// one row per order item, joined to its product by description
					String conComandaFinal = "comanda_ left join ("
						+ "SELECT "
						+ selectProduct
						+ " FROM "
						+ "product"
						+ ") on "
						+ "comanda_descr"
						+ " = "
						+ subQueryJoin;
					// Cover lines are left out here because they are added separately at the end,
					// and type 3 lines because they are read by the query below.
					String conditionClause = comandaSQLSelect+" AND comanda_type != 14 AND comanda_type != 3"
							+ (conComandaParam==0 ? " AND comanda_phase = " + c.getInt(1) : "");
					// This query does not apply onlyNotPaired, so paid lines are listed in
					// whole-bill mode too; here that flag changes only the title and the cover
					// query.
					Cursor c2 = dataBase.query(conComandaFinal
							,new String[]{
									"product_id",
									"product_category",
									"product_name",
									"product_secondary_name",
									"product_printers",
									"product_secondary_printers",
									"comanda_._id AS comanda_id ",
									"comanda_sent",
									"comanda_phase",
									"comanda_cost",
									"comanda_payed",
									"comanda_note",
									"comanda_type",
									"comanda_descr",
									"comanda_fractional_sale",
									"comanda_progressivo",
									"comanda_progressivo_text",
									"comanda_size_id",
									"comanda_menu_id",
									"comanda_menu_type"
								}
						, conditionClause
						, null
						, null
						, null
						, "comanda_sent DESC , comanda_id");
					// Type 3 lines of this phase, or of the whole bill in mode 2, with printers
					// taken from the line's category.
					Cursor mcR = dataBase.query("comanda_ vc left join category_ tc on vc.comanda_category=tc._id",
							new String[]{"vc._id as vcid","comanda_cost","comanda_descr","comanda_sent","comanda_category","comanda_phase"
									,"comanda_payed","category_default_printers","category_secondary_default_printers"},
							"comanda_type = 3 AND " + comandaSQLSelect
									+ (conComandaParam==0 ? " AND comanda_phase = " + c.getInt(1) : ""), null, null,null,null);
					int j1=0;
					if (c2.moveToFirst()) {
						do {
							// Each row is a single line, so its own id serves as line id, variant
							// lookup key and group text.
							long comandaId = c2.getInt(c2.getColumnIndex("comanda_id"));
							int payedIndex = c2.getColumnIndex("comanda_payed");
							boolean cPayed = payedIndex != -1 ? (c2.getInt(payedIndex) == 1) : false;
							float fraction = 1.0f;
							int fractionTypeQuantity = 0; // TODO constant
							String fractionalSaleS = c2.getString(c2.getColumnIndex("comanda_fractional_sale"));
							if (fractionalSaleS != null) {
								String fractionalSale[] = (fractionalSaleS).split("\\|");
								Splitter fractionalSaleSplit = new Splitter(fractionalSale);
								fraction = fractionalSaleSplit.getFloat(0, 1.0f);
								fractionTypeQuantity = fractionalSaleSplit.getInt(1, 0);
							}
							float comandaQuantity = fractionTypeQuantity == 0 ? 1 : fraction;
							int progressivo = c2.getInt(c2.getColumnIndex("comanda_progressivo"));
							String comandaProgressivoText = c2.getString(c2.getColumnIndex("comanda_progressivo_text"));
							String name = c2.getString(c2.getColumnIndex("product_name"));
							String secondaryName = c2.getString(c2.getColumnIndex("product_secondary_name"));
							float cost = c2.getFloat(c2.getColumnIndex("comanda_cost"));
							long productId = c2.getInt(c2.getColumnIndex("product_id"));
							long categoryId = c2.getInt(c2.getColumnIndex("product_category"));
							boolean sent = c2.getInt(c2.getColumnIndex("comanda_sent")) == 2;
							// The group field holds this line's id as text.
							String group = comandaId + "";
							int phaseId = conComandaParam==0 ? c2.getInt(c2.getColumnIndex("comanda_phase")) : -1;
							String printer = c2.getString(c2.getColumnIndex("product_printers"));
							int printers[] = Utils.getPrinterListFromTextField(printer);
							String secondaryPrinters = c2.getString(c2.getColumnIndex("product_secondary_printers"));
							int secondaryPrintersArray[] = Utils.getPrinterListFromTextField(secondaryPrinters);
							int sentStatus = conComandaParam==0 ? c2.getInt(c2.getColumnIndex("comanda_sent")) : 0;
							String note = c2.getString(c2.getColumnIndex("comanda_note"));
							String description = c2.getString(c2.getColumnIndex("comanda_descr"));
							int type = c2.getInt(c2.getColumnIndex("comanda_type"));
							int sizeId = c2.getInt(c2.getColumnIndex("comanda_size_id"));
							// The count is always 1 here; quantity still follows the fractional
							// sale rule, so 0.5|1 still gives 0.5.
							ComandaData mCD = new
									ComandaData(
									progressivo,comandaProgressivoText
									,i, j1
									,name,secondaryName
									,cost
									, 1
									, productId
									,categoryId
									, comandaId
									, sent
									, group // group
									, phaseId
									,false
									, cPayed
									, printers
									, secondaryPrintersArray
									, sentStatus
									, note
									, description // comanda_descr
									, type // comanda_type
									,fractionTypeQuantity,comandaQuantity
									, sizeId
							);
							// aggregate by menu
							String menuId = c2.getString(c2.getColumnIndex("comanda_menu_id"));
							if(menuId != null && !menuId.equals("")) {
								mCD.item.setMenuId(menuId);
							}
							String menuType = c2.getString(c2.getColumnIndex("comanda_menu_type"));
							if(menuType != null && !menuType.equals("")) {
								mCD.item.setMenuType(menuType);
							}
							String columns[] = {"variant_name"
									,"variant_secondary_name"
									,"comanda_variant_cost"
									,"variant_type"
									,"comanda_variant_type"
									,"comanda_variant_quantity"
									,"variant._id AS variant_id"
							};
							String where = "comanda_._id = " + comandaId +
									" AND comanda_variant.comanda_variant_comanda = comanda_._id" +
									" AND comanda_variant.comanda_variant_variant = variant._id";
							Cursor cVariant = dataBase.query("comanda_,comanda_variant,variant", columns, where, null, null, null, null);
							if (cVariant.moveToFirst()) {
								do {
									float varCost = cVariant.getFloat(cVariant.getColumnIndex("comanda_variant_cost"));
									int variantNameIndex = cVariant.getColumnIndex("variant_name");
									String variantName = cVariant.getString(variantNameIndex);
									int secVariantNameIndex = cVariant.getColumnIndex("variant_secondary_name");
									String secVariantName = cVariant.getString(secVariantNameIndex);
									int variantTypeIndex = cVariant.getColumnIndex("variant_type");
									int variantType = cVariant.getInt(variantTypeIndex);
									int comandaVariantTypeIndex = cVariant.getColumnIndex("comanda_variant_type");
									int comandaVariantType = cVariant.getInt(comandaVariantTypeIndex);
									int comandaVariantQuantityIndex = cVariant.getColumnIndex("comanda_variant_quantity");
									int comandaVariantQuantity = cVariant.getInt(comandaVariantQuantityIndex);
									int variantIdIndex = cVariant.getColumnIndex("variant_id");
									int variantId = cVariant.getInt(variantIdIndex);
									mCD.item.addVariant(variantName
											,secVariantName
											,varCost
											,variantType
											,comandaVariantType
											,comandaVariantQuantity
											,variantId);
								} while (cVariant.moveToNext());
							}
							cVariant.close();
							// aggregate by Menu
							if(aggregateMenu && menuItems != null && mCD.item.getMenuId() != null && !mCD.item.getMenuId().equals("")) {
								menuItems.add(mCD);
							}
							else {
								get(i).addWithCount(mCD);
							}
							j1++;
						}
						while (c2.moveToNext());
					}
					c2.close();
					if (mcR != null) {
						while (mcR.moveToNext()) {
							ComandaPhase mPhase = get(i);
							float cost = mcR.getFloat(mcR.getColumnIndex("comanda_cost"));
							long categoryId = mcR.getInt(mcR.getColumnIndex("comanda_category"));
							long vcId = mcR.getInt(mcR.getColumnIndex("vcid"));
							// Here a type 3 line counts as sent for any nonzero comanda_sent, and
							// only in per-phase mode, while requery needs a value of 2.
							boolean sent = conComandaParam==0 && mcR.getInt(mcR.getColumnIndex("comanda_sent"))!=0;
							String groups = mcR.getInt(mcR.getColumnIndex("vcid"))+"";
							int phaseId = conComandaParam==0 ? mcR.getInt(mcR.getColumnIndex("comanda_phase")) : -1;
							boolean payed = mcR.getInt(mcR.getColumnIndex("comanda_payed"))==1;
							String printer = mcR.getString(mcR.getColumnIndex("category_default_printers"));
							int printers[] = Utils.getPrinterListFromTextField(printer);
							String secondaryPrinters = mcR.getString(mcR.getColumnIndex("category_secondary_default_printers"));
							int secondaryPrintersArray[] = Utils.getPrinterListFromTextField(secondaryPrinters);
							int sentStatus = conComandaParam==0 ? mcR.getInt(mcR.getColumnIndex("comanda_sent")) : 0;
							String description = mcR.getString(mcR.getColumnIndex("comanda_descr"));
								// As in requery, every type 3 row shares position j1.
								mPhase.add(new ComandaData(
														 0,"",i,j1
														,null
														,null
														,cost
														, 1
														, 0
														,categoryId
														, vcId
														, sent
														, groups // group
														, phaseId
														,false
														, payed
														, printers
														, secondaryPrintersArray
														, sentStatus
														, null
														, description // description
														, 3
														, 0
														, 1.0f
														, -1));
						}
					}
					if(mcR!=null) mcR.close();
					// Menu handling matches requery: incomplete menus fall back to their
					// components, complete ones become one priced row.
					if(aggregateMenu && menuItems != null && menuItems.size() > 0) {
						final ArrayList<Menu> completedMenuList = new ArrayList<Menu>();
						HashMap<String, ArrayList<Long>> componentMenu = new HashMap<>();
						for(ComandaData cd: menuItems) {
							boolean found = false;
							String menuId = cd.item.getMenuId();
							for(Menu m: completedMenuList) {
								if(m.id.equals(menuId)) {
									m.notes = m.notes + cd.item.descr + " \n";
									found = true;
								}
							}
							if(!found) {
								Menu completedMenu = Menu.getMenuById(cd.item.getMenuType());
								if(completedMenu != null) {
									completedMenu.id = menuId;
									completedMenu.notes = completedMenu.notes + cd.item.descr + " \n";
									completedMenuList.add(completedMenu);
								}
							}
							if(menuId != null) {
								if(componentMenu.containsKey(menuId)) {
									componentMenu.get(menuId).add(cd.item.productId);
								}
								else {
									ArrayList<Long> list = new ArrayList<Long>();
									list.add(cd.item.productId);
									componentMenu.put(menuId, list);
								}
							}
						}
						for(Menu cm: completedMenuList) {
							if(!Menu.isMenuCompleted(cm.menuId, componentMenu.get(cm.id))) {
								// XXX menu not complete
								for(ComandaData cd: menuItems) {
									if(cm.id.equals(cd.item.getMenuId()))
										get(i).add(cd);
								}
							}
							else {
								long comandaMin = -1;
								for(ComandaData cd: menuItems) {
									if(cm.id.equals(cd.item.getMenuId())) {
										comandaMin = cd.item.comandaId;
									}
								}
								// The group text of a complete menu holds only that single id.
								String comandaIds = comandaMin + "";
								// price list used for the menu
								String sql = "SELECT DISTINCT comanda_listino FROM comanda WHERE comanda_menu_id = ?";
								Cursor cp = Static.dataBase.rawQuery(sql, new String[]{cm.id});
								float cost = cm.menuPrice1;
								if(cp.moveToFirst()) {
									int listino = cp.getInt(cp.getColumnIndex("comanda_listino"));
									switch (listino) {
										case 1:
											cost = cm.menuPrice1;
											break;
										case 2:
											cost = cm.menuPrice2;
											break;
										case 3:
											cost = cm.menuPrice3;
											break;
										case 4:
											cost = cm.menuPrice4;
											break;
										default:
											cost = cm.menuPrice1;
											break;
									}
								}
								cp.close();
								int j2 = j1 + 1;
								ComandaData menuCD = new ComandaData(0, "", i, j1, cm.menuName, cm.menuName, cost
										, 1, 0, 0, comandaMin
										, true, comandaIds
										, 0
										, false
										, false
										, null
										, null
										, 1
										, cm.notes
										, cm.menuName
										, 0
										, 0, 1.0f, -1);
								menuCD.item.setMenuType(cm.menuId);
								menuCD.item.setMenuId(cm.id);
								// As in requery, each complete menu with menuCoperto 0 adds one to
								// j.
								if(cm.menuCoperto == 0) j++;
								get(i).add(menuCD);
								j1 = j2;
							}
						}
					}
				}
				else{
					// summary grouped by category
					Cursor c2 = dataBase.query("comanda_ , product , category_",
							new String[]{"count(comanda_._id)",
									"min(comanda_._id)", "category_name", "product_category"}
							, comandaSQLSelect + " AND comanda_product = product._id AND product_category = category_._id"
							, null, "product_category", null, null);
					// Summary mode is built exactly as in requery.
					int j1=0;
					if (c2.moveToFirst()) {
						do {
							long comandaProductId = c2.getInt(1);
							int category_id = c2.getInt(c2.getColumnIndex("product_category"));
							String category_name = c2.getString(c2.getColumnIndex("category_name"));
							int count = c2.getInt(0);
							ComandaData mCD = new ComandaData(0, "", i, j1, category_name, null , 0, count, 0, category_id
									, comandaProductId
									, false, ""
									, -1
									, false
									, false
									, null, null, 0, "", null
									, 0
									, 0, 1.0f, -1);
							get(i).add(mCD);
							j1++;
						} while (c2.moveToNext());
					}
					c2.close();
					Cursor conto = dataBase.query("comanda_", new String[]{"sum(comanda_cost)",
							"count(comanda_descr)", "min(_id)", "comanda_descr"},
							"comanda_type = 3 AND " + comandaSQLSelect, null,
							"comanda_descr", null, null);
					if(conto != null) {
						while(conto.moveToNext()) {
							float price = conto.getFloat(0);
							int quantity = conto.getInt(1);
							long comandaMin = conto.getInt(2);
							String comandaIds = conto.getInt(2) + "";
							String description = conto.getString(3);
							get(i).add(new ComandaData(0, "", i, j1, null, null, price, quantity, 0
									, 0, comandaMin, true, comandaIds, 0
									, false, true, null, null
									, 1, null, description
									, 3, 0, 1.0f, -1));
						}
						conto.close();
					}
				}
				i++;
			}while(c.moveToNext());
		}
		c.close();
		//create coperti bill item
		if(size() > 0){
			String filterPayed = onlyNotPaired ? "comanda_payed = 0" : "";
			String selection = "";
			// This form has no per-head exception; only the unpaid filter can apply.
			selection = filterPayed.length() > 0 ? " AND " + filterPayed : "";
			Cursor mCCoperti = dataBase.query("comanda_",new String[]{
							"comanda_cost","COUNT(comanda_cost)","MIN(_id)","group_concat(_id)","comanda_descr"},
					"comanda_type = 14 AND " + comandaSQLSelect + selection, null,
					"comanda_cost",null, "comanda_type");
			while(mCCoperti.moveToNext()){
				int coperti_totali = mCCoperti.getInt(1);
				// Unlike requery, j is not used up: it is subtracted from every price group. With
				// j at 1 and groups of 4 and 2 covers, 3 and 1 are shown; a group that drops to 0
				// or below is left out.
				if(j>0) coperti_totali -= j;
				if(coperti_totali>0){
					// Covers go to the front of the first group, ahead of every other row.
					ComandaPhase tcp = get(0);
					float price = mCCoperti.getFloat(0);
					long comandaMin = mCCoperti.getInt(2);
					String comandaIds = mCCoperti.getString(3);
					String description = mCCoperti.getString(4);
					tcp.add(0, new ComandaData(0, "", 0, 0,
							null, null, price, coperti_totali,
							0, 0, comandaMin, true, comandaIds, 0,
							false, true, null, null, 1, null, description,
							14, 0, 1.0f, -1));
					}
			}
			mCCoperti.close();
		}
	}

    /**
     * Builds a text listing of the group whose index field equals phaseIndex: one line per row as
     * quantity X description, each followed by its variants; an empty string when no such group
     * exists.
     */
    public String getLogComanda(int phaseIndex){
        String result = "";
        ComandaPhase mPhase = getPhase(phaseIndex);
        if(mPhase != null) {
            for (int p = 0; p < mPhase.comandaItem.size(); p++) {
                ComandaData.ComandaDataItem comandaItem = mPhase.comandaItem.get(p).item;
                // Each row adds a line such as 2 X Pizza, using the quantity of the ComandaData
                // and the description of its item.
                result = result + mPhase.comandaItem.get(p).quantity + " X " + comandaItem.descr + "\n";
                for(ComandaData.ComandaVariantItem mCi: comandaItem.variant) {
                    // Variants with type1 1 get a prefix, minus for type2 0 and plus for type2 1,
                    // so a variant named onion with type2 0 reads - onion; other variants get only
                    // the leading space.
                    if(mCi.type1==1) {
                        if(mCi.type2==0) result = result + "-";
                        else if(mCi.type2==1) result = result + "+";
                    }
                    result = result + " " + mCi.descr + "\n";
                }
            }
        }
		return result;
	}
}
