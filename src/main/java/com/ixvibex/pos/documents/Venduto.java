/*
 * Holds one sold line read from a Gson JsonObject, copying each value by key into a public field.
 * Nested entries of the same type are built recursively from the "varianti" array, and an optional
 * Voucher comes from "voucher". The no-argument constructor leaves every field at its default, so
 * callers fill it through the setters or the public fields. getTotalAmount is the only computed
 * value: it multiplies cost by quantita and flips the sign for two item types defined in
 * POSBillItemList.
 */
package com.ixvibex.pos.documents;

import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.vouchers.Voucher;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class Venduto {
    /**
     * nota and size are not read by the JSON constructor; they keep null and 0 unless a caller
     * assigns them directly.
     */
    public String nota;
    public int size;
    public int id;
    public long timestamp;
    public int product_id;
    public String descrizione;
    public int quantita;
    public float frazionario;
    public int misura;
    public int operator_id;
    public float cost;
    public int type;
    public int reparto;
    public String repartoName;
    public float aliquota_iva;
    public int iva_esente;
    public int doc_id;
    public int list_price;
    public int size_id;	
    public int storno_type;
	public int storno_reason;
	public String storno_note;
	public int natura;
	
	public Voucher voucher;
	
	/**
	 * Starts as an empty list, so an object from either constructor has a non-null variantiList
	 * unless setVariantiList is later given null.
	 */
	public ArrayList<Venduto> variantiList = new ArrayList<Venduto>();

	
    public Venduto() {
    	
    }
    
    /**
     * Every key except categoria, storno_note, varianti and voucher is required: a missing key
     * makes get return null, and the following getAs call throws NullPointerException, so
     * construction fails. Key names differ from fields in three places: categoria_id fills
     * reparto, categoria fills repartoName and documento_id fills doc_id.
     */
    public Venduto(JsonObject o) {
    	id = o.get("id").getAsInt();
    	timestamp = o.get("timestamp").getAsLong();
    	product_id = o.get("product_id").getAsInt();
    	descrizione = o.get("descrizione").getAsString();
    	quantita = o.get("quantita").getAsInt();
    	frazionario = o.get("frazionario").getAsFloat();
    	misura = o.get("misura").getAsInt();
    	operator_id = o.get("operator_id").getAsInt();
    	cost = o.get("cost").getAsFloat();
    	type = o.get("type").getAsInt();
    	reparto = o.get("categoria_id").getAsInt();
    	// An absent categoria leaves repartoName null, whereas an absent storno_note below becomes
    	// an empty string, so callers must check these two fields differently.
    	repartoName = o.get("categoria") != null ? o.get("categoria").getAsString() : null;
    	aliquota_iva = o.get("aliquota_iva").getAsFloat();
    	iva_esente = o.get("iva_esente").getAsInt();
    	doc_id = o.get("documento_id").getAsInt();
    	list_price = o.get("list_price").getAsInt();
    	size_id = o.get("size_id").getAsInt();
    	storno_type = o.get("storno_type").getAsInt();
    	storno_reason = o.get("storno_reason").getAsInt();
    	storno_note = o.get("storno_note") != null ? o.get("storno_note").getAsString() : ""; 
    	natura = o.get("natura").getAsInt();
    	// A missing or JSON-null varianti keeps the empty list from the field initializer;
    	// otherwise the list is replaced and filled from the array.
    	if (o.get("varianti") != null && !(o.get("varianti") instanceof JsonNull)) {
			variantiList = new ArrayList<Venduto>();
			JsonArray varianti  = o.getAsJsonArray("varianti");
				for(Object po : varianti) {
				 	// Elements that are not objects, such as numbers or nested arrays, are skipped
				 	// rather than failing the whole item. Each object element goes through this
				 	// same constructor and so needs the same required keys.
				 	if (!(po instanceof JsonObject))
				 		continue;
				 	Venduto vp = new Venduto((JsonObject) po);
					variantiList.add(vp);
				}
		}
    	// voucher stays null when the key is absent or JSON null, so readers of this field must
    	// check for null.
    	if (o.get("voucher") != null && !(o.get("voucher") instanceof JsonNull)) {
    		JsonObject jsonVoucher = o.getAsJsonObject("voucher");
    		voucher = new Voucher(jsonVoucher);
    	}
    }
    
    /**
     * Works on float values, so the result can carry float rounding; frazionario and the entries
     * in variantiList are not part of it. Example: cost 2.5 and quantita 3 give 7.5, or -7.5 when
     * type is ITEM_ABBUONO or ITEM_SCONTO_SUBTOTALE.
     */
    public float getTotalAmount() {
    	float mAmount = cost*quantita;
    	// types 8 and 7 count as negative amounts
    	if (type==POSBillItemList.ITEM_ABBUONO || type==POSBillItemList.ITEM_SCONTO_SUBTOTALE) mAmount = -mAmount;
    	return mAmount;
    }
    
    /**
     * Returns the same field as getQuantita.
     */
    public int getQuantity() {
    	return quantita;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public int getQuantita() {
        return quantita;
    }

    public void setQuantita(int quantita) {
        this.quantita = quantita;
    }

    public float getFrazionario() {
        return frazionario;
    }

    public void setFrazionario(float frazionario) {
        this.frazionario = frazionario;
    }

    public int getMisura() {
        return misura;
    }

    public void setMisura(int misura) {
        this.misura = misura;
    }

    public int getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(int operator_id) {
        this.operator_id = operator_id;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReparto() {
        return reparto;
    }

    public void setReparto(int reparto) {
        this.reparto = reparto;
    }

    public float getAliquota_iva() {
        return aliquota_iva;
    }

    public void setAliquota_iva(float aliquota_iva) {
        this.aliquota_iva = aliquota_iva;
    }

    public int getIva_esente() {
        return iva_esente;
    }

    public void setIva_esente(int iva_esente) {
        this.iva_esente = iva_esente;
    }

    public int getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(int doc_id) {
        this.doc_id = doc_id;
    }

	public int getList_price() {
		return list_price;
	}

	public void setList_price(int list_price) {
		this.list_price = list_price;
	}

	public int getSize_id() {
		return size_id;
	}

	public void setSize_id(int size_id) {
		this.size_id = size_id;
	}

	public int getStorno_type() {
		return storno_type;
	}

	public void setStorno_type(int storno_type) {
		this.storno_type = storno_type;
	}

	public int getStorno_reason() {
		return storno_reason;
	}

	public void setStorno_reason(int storno_reason) {
		this.storno_reason = storno_reason;
	}
	
	public String getStorno_note() {
		return storno_note;
	}

	public void setStorno_note(String storno_note) {
		this.storno_note = storno_note;
	}
	

	public int getNatura() {
		return natura;
	}

	public void setNatura(int natura) {
		this.natura = natura;
	}

	public String getRepartoName() {
		return repartoName;
	}

	public void setRepartoName(String repartoName) {
		this.repartoName = repartoName;
	}

	/**
	 * Returns the list held by this object, not a copy, so adding to it changes this item's
	 * variants.
	 */
	public ArrayList<Venduto> getVariantiList() {
		return variantiList;
	}

	/**
	 * Stores the given list as it is; passing null makes getVariantiList return null.
	 */
	public void setVariantiList(ArrayList<Venduto> variantiList) {
		this.variantiList = variantiList;
	}
	
	
}
