/*
 * Holds one VAT rate and sorts its slot index into one of three kinds, using the limits of the
 * owning VatTable: a programmable rate, a zero-rate nature slot, or a slot past both. The static C
 * factories build whatever class Injector maps VatItem to, so a subclass can stand in. They return
 * null when reflection fails.
 */
package com.ixvibex.pos.fiscalprinter;

import com.ixvibex.pos.Injector;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class VatItem {

	public int vatIndex = 0;
	public String vatPercentage = null;
	public float vatValue = 0;
	public String vatDescriptor = null;

	public boolean vatFree;
	/**
	 * Set to -1 for programmable rates; otherwise it is the index counted past the programmable
	 * slots.
	 */
	public int vatNatura;

	public VatItem() {
		// init empty
	}

	public VatItem(VatTable parent, int index, String percentage, String descriptor) {
		init(parent, index, percentage, descriptor);
	}

	public static VatItem C(VatTable parent, int index, String percentage, String descriptor) {
		Class vatItemClass = Injector.I().getActualClass(VatItem.class);
		try {
			// The mapped class needs a public constructor with exactly this signature; if it lacks
			// one, the stack trace is printed and null is returned.
			Constructor<VatItem> ctor = vatItemClass.getConstructor(VatTable.class, int.class, String.class, String.class);
			VatItem mappable =  ctor.newInstance(parent,index,percentage,descriptor);
			return mappable;

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void init(VatTable parent, int index, String percentage, String descriptor) {
		this.vatIndex = index;
		this.vatPercentage = percentage;
		this.vatDescriptor = descriptor;

		try {
			// Percent text becomes a fraction, so "22" gives 0.22; text that does not parse leaves
			// 0.
			vatValue = Float.parseFloat(percentage) / 100.0f;
		} catch (Exception e) {
			vatValue = 0.0f;
		}

		// With 6 programmable and 7 zero-rate slots, index 4 is a normal rate, index 9 is vat-free
		// with nature 3, and index 15 gets nature 9 but is not vat-free.
		if (index <= parent.getMaxProgrammableVats()) {
			vatFree = false;
			vatNatura = -1;
		} else if ( index <= parent.getMaxProgrammableVats()+ parent.getMax0PercVats()) {
			vatFree = true;
			vatNatura = index- parent.getMaxProgrammableVats();
		} else {
			vatFree = false;
			vatNatura = index- parent.getMaxProgrammableVats();
		}
	}

	public static VatItem C() {
		Class vatItemClass = Injector.I().getActualClass(VatItem.class);
		try {
			Constructor<VatItem> ctor = vatItemClass.getConstructor();
			VatItem mappable =  ctor.newInstance();
			return mappable;

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;
	}
}
