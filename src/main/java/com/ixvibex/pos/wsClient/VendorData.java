package com.ixvibex.pos.wsClient;

import com.ixvibex.pos.Injector;

import java.lang.reflect.InvocationTargetException;

/**
 * The vendor's data that goes with the vendor info; each app's subclass adds its own.
 */
public class VendorData {

	/**
	 * Creates the class registered with the Injector; null if reflection fails.
	 */
	public static VendorData C() {
		Class implementationClass = Injector.I().getActualClass(VendorData.class);
		try {
			return (VendorData) implementationClass.getConstructor().newInstance();
		} catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
}
