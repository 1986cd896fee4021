package com.ixvibex.pos.wsClient;

import android.util.Log;

import com.ixvibex.pos.Injector;

import java.lang.reflect.InvocationTargetException;

/**
 * Body of the "vendor-info" call: what identifies this installation, with the vendor's data.
 */
public class VendorInfo {

	String database_name;
	String address;
	VendorData vendor_data;

	public VendorInfo(String databaseName, String address) {
		this.database_name = databaseName;
		this.address = address;
		this.vendor_data = VendorData.C();
	}

	/**
	 * Creates the class registered with the Injector and sends it to the web service; the answer
	 * is only logged. Returns null if reflection fails.
	 */
	public static VendorInfo C(String databaseName, String address) {
		Class implementationClass = Injector.I().getActualClass(VendorInfo.class);
		try {
			VendorInfo info = (VendorInfo) implementationClass.getConstructor(String.class, String.class).newInstance(databaseName, address);
			info.send();
			return info;
		} catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	void send() {
		WSComm.getInstance().getService().postVendorInfo(this)
				.take(1)
				.subscribe(body -> Log.d("VendorInfo", "vendor info sent"),
						throwable -> Log.d("VendorInfo", "vendor info not sent: " + throwable));
	}
}
