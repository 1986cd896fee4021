/*
 * Decides which hardware platform the app runs on and answers capability questions from that. The
 * platform code comes from the application_platform_type integer resource; only when it equals the
 * undefined value 0 is it derived from the persist.device_variant system property, with the
 * isWalle8t flag checked first. Nothing is cached, so each query re-reads the resource and may
 * re-read the property. Paper width comes from the application_platform_type_80mm resource, or
 * from the device variant when the type is undefined.
 */
package com.ixvibex.core.platform;

import com.ixvibex.core.CoreApplication;
import com.ixvibex.core.R;
import com.ixvibex.core.utils.Utils;

import java.io.IOException;

public class Platform {
	/**
	 * Codes matched against the application_platform_type resource; 0 makes
	 * getApplicationPlatformType fall back to the device property.
	 */
	private static int APPLICATION_PLATFORM_TYPE_UNDEFINED = 0;
	private static int APPLICATION_PLATFORM_TYPE_POS = 1;
	private static int APPLICATION_PLATFORM_TYPE_TABLET = 2;
	private static int APPLICATION_PLATFORM_TYPE_ABOX = 3;
	private static int APPLICATION_PLATFORM_TYPE_CASIO_V200 = 4;
	private static int APPLICATION_PLATFORM_TYPE_CASIO_V7000 = 5;
	private static int APPLICATION_PLATFORM_TYPE_SUNMI_T1 = 6;
	private static int APPLICATION_PLATFORM_TYPE_BASE = 7;
	private static int APPLICATION_PLATFORM_TYPE_WALLE = 8;
    private static int APPLICATION_PLATFORM_TYPE_HPENGAGE = 9;
	private static int APPLICATION_PLATFORM_TYPE_APE3 = 10;

	/**
	 * Public mutable flag, false until set from outside; when true, OS detection returns WALLE
	 * without reading the variant.
	 */
	public static boolean isWalle8t = false;

	public static boolean isFiscalVersion() {
		return CoreApplication.getInstance().getResources().getBoolean( R.bool.application_fiscal_version );
	}

	/**
	 * Maps the variant in two steps, string to a local index and index to a platform code; an
	 * unlisted string leaves the index at -1 and yields the undefined code, as an IOException from
	 * reading the property also does.
	 */
	private static int getApplicationPlatformTypeFromOS() {
		try {
			String device_variant = Utils.getProp("persist.device_variant");
			int variant = -1;

			if (isWalle8T())
				return APPLICATION_PLATFORM_TYPE_WALLE;

			switch (device_variant) {
				case "walle-8t":
					variant = 5;
					break;
				case "rch":
					variant = 0;
					break;
				case "atos":
					variant = 1;
					break;
				case "abox":
					variant = 2;
					break;
				case "abox3":
					variant = 3;
					break;
				case "abox3-2.0":
					variant = 4;
					break;
			}

			switch (variant) {
				case 0: // rch
				case 1: // atos
					return APPLICATION_PLATFORM_TYPE_POS;
				case 2: // plain abox
				case 3: // abox3
				case 4: // abox3-2.0
					return APPLICATION_PLATFORM_TYPE_ABOX;
				case 5: // walle-8t
					return APPLICATION_PLATFORM_TYPE_WALLE;
			}
				
		} catch (IOException e) {
				e.printStackTrace();	
		}
		return APPLICATION_PLATFORM_TYPE_UNDEFINED;
	}
	
	// Tells from the device variant whether the printer is 80mm wide.
	private static boolean is80mmTypeFromOS() {
		try {
			String device_variant = Utils.getProp("persist.device_variant");
			int variant = -1;

			switch (device_variant) {
				case "walle-8t":
					variant = 2;
					break;
				case "rch":
					variant = 3;
					break;
				case "atos":
					variant = 0;
					break;
				case "abox":
					variant = 1;
					break;
				case "abox3-2.0":
					variant = 5;
					break;
				case "abox3":
					variant = 4;
					break;
			}

			// Indices 3, 4 and 5 are rch, abox3 and abox3-2.0 in this method's own numbering; any
			// other string or an IOException gives false.
			if (variant == 3 || variant == 4 || variant == 5)
				return true;
				
		} catch (IOException e) {
				e.printStackTrace();
		}
		return false;
	}
	
	
	private static int getApplicationPlatformType() {
		int platformType = CoreApplication.getInstance().getResources().getInteger( R.integer.application_platform_type );
		// A configured code wins; for example a resource value of 7 returns BASE without reading
		// the device property.
		if (platformType == APPLICATION_PLATFORM_TYPE_UNDEFINED) platformType = getApplicationPlatformTypeFromOS();
		return platformType;
	}

	/* checks the platform type */
	
	public static boolean isPOS() {
		// The APE3 code also counts as POS, so getPlatform's POS label is later replaced by APE 3.
		return (getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_POS) || getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_APE3;
	}

	public static boolean isAPE3() {
		return getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_APE3;
	}
	
	public static boolean isTablet() {
		return (getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_TABLET) || isWalleIP();
	}
	
	/* device-specific parameters */

	public static boolean isBase() {
		return getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_BASE;
	}

	public static boolean isBase3() {
		// With an undefined resource, OS detection never yields BASE, so this reduces to an ABOX
		// variant reported as 80mm; otherwise it needs the BASE code and the 80mm resource flag.
		int platformType = CoreApplication.getInstance().getResources().getInteger( R.integer.application_platform_type );
		if (platformType == APPLICATION_PLATFORM_TYPE_UNDEFINED)
			return isABOX() && is80mmTypeFromOS();
		else
			return isBase() && CoreApplication.getInstance().getResources().getBoolean( R.bool.application_platform_type_80mm );
	}
	
	/**
	 * BASE counts as ABOX too, so isABOX2 and isABOX3 also answer for BASE devices.
	 */
	public static boolean isABOX() {
		return (getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_ABOX) ||
				(getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_BASE); 
	}

	public static boolean isABOXOrWalle() {
		if (isWalleIP())
			return false;
		else
			return isABOX() || getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_WALLE;
	}
	
	public static boolean isWalleIP() {
		// Returns false on both paths, so isTablet depends only on the TABLET code and
		// isABOXOrWalle never takes its early exit.
		if(isWalle8T())
			return false;
		return false; 
	}

	public static boolean isABOX2() {
		return isABOX() && !isABOX3();
	}

	public static boolean isABOX3() {
		int platformType = CoreApplication.getInstance().getResources().getInteger(R.integer.application_platform_type);
		if (platformType == APPLICATION_PLATFORM_TYPE_UNDEFINED)
			return isABOX() && is80mmTypeFromOS();
		else
			return isABOX() && CoreApplication.getInstance().getResources().getBoolean(R.bool.application_platform_type_80mm);
	}

	public static boolean isWallE() {
		return getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_WALLE;
	}

	public static boolean isWalle8T() {
		return isWalle8t;
	}	
	
	public static boolean isCasioV200() {
		return getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_CASIO_V200;	
	}

	public static boolean isCasioV7000() {
		return getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_CASIO_V7000;
	}
	
	public static boolean isSunmiT1() {
		return getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_SUNMI_T1;
	}

    public static boolean isHPEngage() {
        return getApplicationPlatformType() == APPLICATION_PLATFORM_TYPE_HPENGAGE;
    }

	public static boolean isVirtualKeyboard() {
		try
		{
			return CoreApplication.getInstance().getResources().getInteger( R.integer.virtual_keyboard ) != 0;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	public static String getPlatform() {
		// Checks run in sequence and the last true one wins. For example a BASE code with the 80mm
		// flag set passes isBase, isBase3 and isABOX3 and fails isABOX2, ending as ABOX 3.
		String platform = "undefined";
		if (isPOS()) platform = "POS";
		if (isTablet()) platform = "TABLET";
		if (isCasioV200()) platform = "V200";
		if (isCasioV7000()) platform = "V7000";
		if (isSunmiT1()) platform = "SUNMI T1";
		if (isBase()) platform = "ABOX BASE";
		if (isBase3()) platform = "ABOX BASE 3";
		if (isABOX2()) platform = "ABOX 2";
		if (isABOX3()) platform = "ABOX 3";
		if (isWalle8T()) platform = "WallE";
		if (isAPE3()) platform = "APE 3";
		return platform;
	}

}
