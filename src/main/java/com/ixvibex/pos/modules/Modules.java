package com.ixvibex.pos.modules;

import android.content.Context;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.hw.usb.XlightUSB;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.GregorianCalendar;

/**
 * Per-module license flags. Module i maps to bit (i % 8) of mask byte (i / 8); for example, index
 * 3 is bit 0x08 of byte 0.
 */
public class Modules {

    public static final int MODULE_FIDELITY = 0;
    public static final int MODULE_TICKETING = 1;
    public static final int MODULE_TAKE_AWAY = 2;
    public static final int MODULE_ELECTRONIC_INVOICE = 3;
	
	static Modules instance;
	
	Module[] items;
	byte[] mask;
	private boolean isWallet = false;
	
	class Module {
		Module(String name) {
			this.name = name;
			this.enabled = false;
		}
		String name;
		boolean enabled;
		boolean requestActivation;  
	}
	
	public Modules(Context context) {
		String[] kk = context.getResources().getStringArray(R.array.module_names);
        SimpleSavePref pref = new SimpleSavePref();
        pref.setup(PosApplication.getInstance().getApplicationContext());
        isWallet = pref.getBValue("walle8T", false);
		// In wallet mode only the fourth configured name is kept, so it becomes index 0.
		if (isWallet)
			kk = new String[]{context.getResources().getStringArray(R.array.module_names)[3]};
		
		// Always one byte more than needed for whole bytes. For example, 4 modules give 1 byte and
		// 8 modules give 2.
		mask = new byte[kk.length / 8 + 1];
		items = new Module[kk.length];
		
		int index = 0;
		for (String name : kk) {
			items[index++] = new Module(name);
		}
		// The most recently constructed object becomes the shared instance.
		instance = this;
	}
	
	/**
	 * Creates the class registered with the Injector; returns null if reflection fails.
	 */
	public static Modules C(Context context) {
		Class<?> cModules = Injector.I().getActualClass(Modules.class);

		try {
			Constructor<?> constructor = cModules.getConstructor(Context.class);
			return (Modules) constructor.newInstance(context);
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

	public static Modules getInstance() {
		return instance;
	}
	
	public int getCount() {
		return items.length;
	}
	
	public byte[] getMask() {
		return mask;
	}
	
	public void enableAll() {
		for (Module m : items)
			m.enabled = true;
	}
	
	public void disableAll() {
		for (Module m : items)
			m.enabled = false;
	}
	
	/**
	 * ORs byte by byte, so the argument must not be longer than the stored mask.
	 */
	void doOrMask(byte[] mask) {
		int index = 0;
		for (byte m : mask) {
			this.mask[index] |= m;
			++index;
		}
	}

	/**
	 * Adds to both the stored mask and the enabled flags; it never clears a bit or disables a
	 * module. Returns null when the stored mask length does not match the module count.
	 */
	public byte[] setMask(byte[] mask) {
		if (mask != null) {
			if (items.length / 8 + 1 != this.mask.length)
				return null;
			
			doOrMask(mask);
			
			int index=0;
			for (Module m : items) {
				if (!m.enabled) {
					int i = index / 8;
					byte j = (byte) (1 << (index % 8));
					m.enabled = (mask[i] & j) != 0;
				}
				++index;
			}
		}
		return this.mask;
	}
	
	/**
	 * The license status must equal 99 before any override applies. After that, an attached Xlight
	 * key, demo config, an active demo date, or ticketing on a non-fiscal build enable the module.
	 */
	public boolean isEnabled(int index) {
		if (VerticalsManager.getInstance().getLicenseStatus() != 99){
			return false;
		}
		
		XlightUSB xlight = XlightUSB.getInstance(PosApplication.getInstance());
		if(xlight != null && xlight.isConnected()){
			return true;
		}
		if (Configs.demo) {
			return true;
		}
		if(isDemoActive()){
			return true;
		}

		if(!Platform.isFiscalVersion() && index == MODULE_TICKETING){
			return true;
		}
		if (index < 0) return false;
		if (index >= items.length) return false;
		return items[index].enabled;
	}
	
	/**
	 * Same as isEnabled, but ignores the license status and the demo date.
	 */
	public boolean isEnabledForever(int index) {
		XlightUSB xlight = XlightUSB.getInstance(PosApplication.getInstance());
		if(xlight != null && xlight.isConnected()){
			return true;
		}
		if (Configs.demo) {
			return true;
		}

		if(!Platform.isFiscalVersion() && index == MODULE_TICKETING){
			return true;
		}
		if (index < 0) return false;
		if (index >= items.length) return false;
		return items[index].enabled;
	}
	
	
	public boolean isActivationRequested(int index) {
		if (index < 0) return false;
		if (index >= items.length) return false;
		return items[index].requestActivation;
	}
	
	public String getName(int index) {
		if (index < 0) return null;
		if (index >= items.length) return null;
		return items[index].name;
	}
	
	public Module getModule(int index) {
		if (index < 0) return null;
		if (index >= items.length) return null;
		return items[index];
	}


	/**
	 * Checks only the Xlight key and the demo date, then the flag of the first module with that
	 * name.
	 */
	public boolean isEnabled(String vmName) {
		XlightUSB xlight = XlightUSB.getInstance(PosApplication.getInstance());
		if(xlight != null && xlight.isConnected()){
			return true;
		}
		if(isDemoActive()){
			return true;
		}
		for (Module m : items)
			if (m.name.equals(vmName))
				return m.enabled;
		return false;
	}

	/**
	 * Index of the TSE module (KassenSichV), the one named "TSE"; -1 when there is none.
	 */
	public int findIndexForTSE() {
		for (int i = 0; i < items.length; i++)
			if (items[i].name.equals("TSE"))
				return i;
		return -1;
	}

	public void setEnabledModuleTSE(boolean enabled) {
		int index = findIndexForTSE();
		if (index >= 0)
			items[index].enabled = enabled;
	}

	public void requestActivation(int index, boolean value) {
		if (index < 0) return;
		if (index >= items.length) return;
		items[index].requestActivation = value;
	}

	public void resetActivationRequests() {
		for (Module m : items) {
			m.requestActivation = false;
		}
	}
	
	public boolean anyActivationPending() {
		for (Module m : items) {
			if (m.requestActivation == true) return true;
		}
		return false;
	}

	/**
	 * Same bit layout as the stored mask, built from pending requests only.
	 */
	public byte[] getActivationMask() {
		byte[] mask = new byte[items.length / 8 + 1];
		int index = 0;
		for (Modules.Module m : items) {
			if (m.requestActivation) {
				mask[index / 8] |= (1 << (index % 8));
			}
			++index;
		}
		return mask;
	}

	/**
	 * Turns each pending request into an enabled module and logs one activation event for it.
	 */
	public void commitActivations() {
		for (Module m : items) {
			if (m.requestActivation) {
				m.enabled = true;
				m.requestActivation = false;
				
                final LogEntry log = LogEntry.C();
                log.event = LogEntry.LogEvent.EVENT_LICENSE_ACTIVATION;
                log.operatorId = PosMainPage.getInstance().user.getId();
                log.description = PosMainPage.getInstance().getString(R.string.license_activation)
                        + ": " + m.name;
                new POSLog(log, 1);
			}
		}
	}

	/**
	 * Index of the module named "TSE" (German app), -1 when there is none.
	 */
	public int findIndexForTSE() {
		for (int i = 0; i < items.length; i++) {
			if (items[i].name.equalsIgnoreCase("TSE"))
				return i;
		}
		return -1;
	}

	public void setEnabledModuleTSE(boolean enabled) {
		int index = findIndexForTSE();
		if (index >= 0)
			items[index].enabled = enabled;
	}

	public int getIndexFromVerticalModule(String module) {

		// The wallet list holds only the invoice module, at index 0.
		if (isWallet) {
			switch (module) {
				case "_FAT":
					return 0;
				default:
					return -1;
			}
		}

		switch (module) {
		case "_FID":
			return MODULE_FIDELITY;
		case "_FAT":
			return MODULE_ELECTRONIC_INVOICE;
		case "_TIK":
			return MODULE_TICKETING;
		case "_TAW":
			return MODULE_TAKE_AWAY;
		default:
			return -1;
		}
	}


	GregorianCalendar demoDate = null;
	/**
	 * The year is two digits offset from 2000 and the month is 1-based. The date is accepted only
	 * if it is after the current moment, so today's date is always rejected.
	 */
	public boolean setDemoDate(int day, int month, int year){
		GregorianCalendar date = new GregorianCalendar(year + 2000, month -1, day);
		GregorianCalendar today = new GregorianCalendar();
		if(date.compareTo(today) > 0){
			demoDate = date;
			return true;
		} else {
			return false;
		}
	}

	public GregorianCalendar getDemoDate() {
		return demoDate;
	}
	public boolean isDemoActive(){
		if(demoDate == null){
			return false;
		}
		GregorianCalendar today = new GregorianCalendar();
		// The demo ends at midnight starting demoDate.
		return demoDate.compareTo(today) > 0;
	}
}
