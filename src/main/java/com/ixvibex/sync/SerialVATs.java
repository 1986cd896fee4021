/*
 * Captures the VAT entries returned by VatService into serializable items. toDB later deletes all
 * vat_group rows and recreates one Vat per item through VatService, between beginTransaction and
 * endTransaction on Static.dataBase.
 */
package com.ixvibex.sync;

import android.content.ContentValues;

import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.vat.VatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SerialVATs implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	ArrayList<SerialVATItem> items = new ArrayList<SerialVATs.SerialVATItem>();

	public SerialVATs() {

		VatService vatService = VatService.INSTANCE;
		vatService.servicesInit();
		List<Vat> list = vatService.GetVats();
		for(Vat vat : list) {
			SerialVATItem vg = new SerialVATItem(vat);
			items.add(vg);
		}
	}
	
	public void toDB() {

		ContentValues values = new ContentValues();

		try {
			Static.dataBase.beginTransaction();
			Static.dataBase.execSQL("DELETE FROM vat_group");

			for (int i = 0; i < items.size(); i++) {
				SerialVATItem vg = items.get(i);

				Vat vat = new Vat();
				// Each item is recreated with its saved id and index, so the rebuilt entries keep
				// the identifiers they were captured with.
				vat.setId((long) vg._id);
				vat.setIndex(vg.vat_group_index);
				vat.setValue((int) vg.vat_group_value);
				vat.setDescription(vg.vat_group_vatdescriptor);

				VatService vatService = VatService.INSTANCE;
				// servicesInit is called before each create, matching the call made before GetVats
				// in the constructor.
				vatService.servicesInit();
				vatService.CreateVat(vat, true);
			}
			Static.dataBase.setTransactionSuccessful();
		}
		finally {
			Static.dataBase.endTransaction();
		}
	}
	
	class SerialVATItem implements Serializable {

		private static final long serialVersionUID = 1L;

		int _id = 0, vat_group_index = 0;
		double vat_group_value = 0.0;
		String vat_group_vatdescriptor = "";
		
		SerialVATItem(Vat vat) {
			// The Long id is narrowed to int with intValue.
			_id = vat.getId().intValue();
			vat_group_index = vat.getIndex();
			// intValue drops any fraction, so a value of 7.5 is stored as 7.0.
			vat_group_value = vat.getValue().intValue();
			vat_group_vatdescriptor =vat.getDescription();
		}
	}
}
