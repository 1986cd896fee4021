/*
 * Holds the variants attached to one bill line, each with a cost whose sign depends on its type:
 * getCost and getCentCost negate the cost of type 0 variants, and POSBillItem multiplies these
 * signed costs by the line quantity. populate appends variants read from the comanda_variant table
 * for one order entry, and doHardCopy gives POSBillItem.clone a separate list. Positions are plain
 * list indexes, so the index-based accessors throw for an out-of-range position as ArrayList does.
 */
package com.ixvibex.pos.bills;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.VariantList;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POSBillItemVariantList implements Serializable{
	
	/**
	 * An inner, non-static class, so each variant keeps a reference to the list instance that
	 * created it.
	 */
	public class POSBillItemVariant implements Serializable{		
		private static final long serialVersionUID = 668677924238474214L;
		int variantId = 0, remoteVariantId = 0;
		String variantDescription = null;
		float variantCost = 0;
		int variantQuantity = 0;
		int variantType;
		
		public POSBillItemVariant() {
		}
		public POSBillItemVariant(int id, String desc, float cost, int type) {
			variantId = id;
			variantType = type;
			variantDescription = desc;
			variantCost = cost;
		}
		public POSBillItemVariant(int id, String desc, float cost, int type, int quantity) {
			variantId = id;
			variantType = type;
			variantDescription = desc;
			variantCost = cost;
			variantQuantity = quantity;
		}
		public int getRemoteVariantId() {
			return remoteVariantId;
		}
		public void setRemoteVariantId(int remoteVariantId) {
			this.remoteVariantId = remoteVariantId;
		}
		public int getVariantQuantity() {
			return variantQuantity;
		}
		public void setVariantQuantity(int variantQuantity) {
			this.variantQuantity = variantQuantity;
		}
		public float getVariantCost() {
			return variantCost;
		}
		public String getVariantDescription() {
			return variantDescription;
		}
		public void setVariantCost(float variantCost) {
			this.variantCost = variantCost;
		}

		/** The catalogue code of the variant (its article number); 0 when it has none. */
		public int getCode() {
			// Looked up through VariantService on every call, not cached.
			Variant variant = VariantService.INSTANCE.GetVariant(variantId);
			return variant != null && variant.getCode() != null ? variant.getCode() : 0;
		}

		String getSecondaryDescription(){
			Variant variant = VariantService.INSTANCE.GetVariant(variantId);
			if(variant != null)
				return variant.getSecondaryName();
			else
				return null;
		}
	}
		
	List<POSBillItemVariant> variantList = new ArrayList<POSBillItemVariant>();
	
	private static final long serialVersionUID = 8978685068560721270L;

	/**
	 * Appends to any existing entries without clearing them and returns the row count of the
	 * query. The description comes from VariantList by id rather than from the joined row;
	 * remote_id is read from the joined variant table.
	 */
	public int populate(long comandaEntry) {
		int retval = 0;
		String sql = "select * from comanda_variant " +
				"LEFT OUTER JOIN variant ON comanda_variant.comanda_variant_variant = variant._id " +
				"where comanda_variant_comanda=" + comandaEntry;
		Cursor constValCursor = Static.dataBase.rawQuery(sql, null);
		retval = constValCursor.getCount();
		while(constValCursor.moveToNext()){
			int id = constValCursor.getInt(constValCursor.getColumnIndex("comanda_variant_variant"));
			float cost = constValCursor.getFloat(constValCursor.getColumnIndex("comanda_variant_cost"));
			int type = constValCursor.getInt(constValCursor.getColumnIndex("comanda_variant_type"));
			int quantity = constValCursor.getInt(constValCursor.getColumnIndex("comanda_variant_quantity"));
			POSBillItemVariant bivar = new POSBillItemVariant(id, 
					VariantList.getVariantDescriptionById(id), cost, type, quantity);
			bivar.setRemoteVariantId(constValCursor.getInt(constValCursor.getColumnIndex("remote_id")));
			add(bivar);
		}
		constValCursor.close();
		return retval;
	}

	public void clear() {
		variantList.clear();
	}

	public int size() {return variantList.size();}
	
	/* restituisce la dimensione raggiunta (non elimina quindi)
	 */
	public int add(POSBillItemVariant v) {
		variantList.add(v);
		return variantList.size();
	}

	/* restituisce una singola variante
	 */
	public POSBillItemVariant get(int index) {
		return variantList.get(index);
	}
	
	/* restituisce l'id della variante
	 */
	public int getId(int index) {
		return variantList.get(index).variantId; 
	}
	/* restituisce il tipo di variante
	 */
	public int getType(int index) {
		return variantList.get(index).variantType;
	}

	public String getDescription(int index) {
		return variantList.get(index).variantDescription;
	}

	public float getAbsoluteCost(int index) {
		return variantList.get(index).variantCost;
	}
	
	public int getQuantity(int index) {
		return variantList.get(index).variantQuantity;
	}

	/**
	 * Signed sum of the costs, with type 0 negative; neither variant quantities nor the line's
	 * itemQuantity are applied.
	 */
	public float getTotalCost() {
		float sum = 0;
		for(int i = 0; i < size(); i++)
			sum += getCost(i);
		return sum;
	}

	/* restituisce il costo, negativizzato per le varianti di tipo 0
	 */	
	public float getCost(int index) {
		float cost = variantList.get(index).variantCost;
		cost = (variantList.get(index).variantType == 0)? -cost : cost;  
		return cost;
	}
	
	/* restituisce il costo in centesimi, negativizzato per le varianti di tipo 0
	 */	
	public int getCentCost(int index) {
		// Rounds to cents before negating, so a type 0 variant at 1.50 gives -150.
		int cost = Math.round(variantList.get(index).variantCost * 100.0f);
		cost = (variantList.get(index).variantType == 0)? -cost : cost;  
		return cost;
	}
	
	public void setCost(int index, float cost) {
		variantList.get(index).variantCost = cost;		
	}

	public void addItem(int id, String desc, float cost, int modifier, int quantity) {
		add(new POSBillItemVariant(id, desc, cost, modifier, quantity));		
	}
	
	public void remove(int index) {
		variantList.remove(index);	
	}

	/**
	 * Index of the first variant with that id, or -1.
	 */
	public int indexOf(int variant) {
		for(int i = 0; i < size(); ++i)
			if(getId(i) == variant)
				return i;
		return -1;
	}

	/**
	 * Tests the signed cost, so the type makes no difference; an empty list counts as all free.
	 */
	public boolean allFree() {
		for(int i = 0; i < size(); i++)
			if(getCost(i) != 0)
				return false;
		return true;
	}
	
	/**
	 * Afterwards allFree returns true; ids, types and quantities are kept.
	 */
	public void applyFlatPrice() {
		for(int i = 0; i < size(); i++)
			setCost(i, 0);
	}
	
	/**
	 * Each variant is rebuilt with its id, description, cost, type and quantity, so cost changes
	 * on the copy do not reach the source.
	 */
	public POSBillItemVariantList doHardCopy() {
		POSBillItemVariantList dup = new POSBillItemVariantList(); 
		dup.variantList = new ArrayList<POSBillItemVariant>();
		for (int i = 0; i < size(); i++) {
			dup.variantList.add(new POSBillItemVariant(getId(i), getDescription(i), getAbsoluteCost(i), getType(i), getQuantity(i)));
		}
		return dup;
	}

	public String getSecondaryDescription(int i){
		return variantList.get(i).getSecondaryDescription();
	}
}
