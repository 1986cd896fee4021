/*
 * Keeps, in static fields shared by the whole JVM, six flags that make up the config byte sent at
 * registration, and converts between those flags and a two-digit hex byte. The defaults produce
 * "BA" (2+8+16+32+128 = 186). Either setConfigByte overload replaces all six flags at once. The
 * single-flag setters change just one, and the change shows up the next time getConfigByte is
 * called.
 */
package at.evronix.pos.ecr.zvt;

import java.util.BitSet;

import org.apache.log4j.Logger;

public class ConfigByte {

	// LOG4J Logger
	private static Logger log = Logger.getLogger(TransportLayer.class);

	private ConfigByte() {
		super();
	}

	private static boolean ecrPrintsPaymentReceipt = true;
	private static boolean ecrPrintsAdministrativeReceipt = false;
	private static boolean ecrRequiredStatusInformation = true;
	private static boolean ecrControlsPaymentFunctions = true;
	private static boolean ecrControlsAdministrativeFunctions = true;
	private static boolean ecrRequestsReceipt = true;

	public static String getConfigByte() {
		// Each true flag adds its bit value for bits 1 to 5 and 7. Bits 0 and 6 are never set.
		int ret = 0;

		if (ecrPrintsPaymentReceipt) {
			ret += 2;
		}
		if (ecrPrintsAdministrativeReceipt) {
			ret += 4;
		}
		if (ecrRequiredStatusInformation) {
			ret += 8;
		}
		if (ecrControlsPaymentFunctions) {
			ret += 16;
		}
		if (ecrControlsAdministrativeFunctions) {
			ret += 32;
		}
		if (ecrRequestsReceipt) {
			ret += 128;
		}
		return String.format("%02X", ret);
	}

	public static void setConfigByte(String config) {
		try {
			// The string is parsed as hex, so "BA" gives 186. Unparsable input logs a warning and
			// leaves every flag unchanged.
			setConfigByte(Integer.parseInt(config, 16));
		} catch (NumberFormatException e) {
			log.warn("Can't set ConfigByte with value: " + config);
		}
	}

	public static void setConfigByte(int config) {
		// The byte cast keeps only the low eight bits. BitSet.valueOf numbers bits from the least
		// significant, so bs.get(n) is bit n; 0x8A sets only the flags for bits 1, 3 and 7.
		BitSet bs = BitSet.valueOf(new byte[] { (byte) config });

		ecrPrintsPaymentReceipt = bs.get(1);
		ecrPrintsAdministrativeReceipt = bs.get(2);
		ecrRequiredStatusInformation = bs.get(3);
		ecrControlsPaymentFunctions = bs.get(4);
		ecrControlsAdministrativeFunctions = bs.get(5);
		ecrRequestsReceipt = bs.get(7);
	}

	public static boolean isEcrPrintsPaymentReceipt() {
		return ecrPrintsPaymentReceipt;
	}

	public static void setEcrPrintsPaymentReceipt(boolean ecrPrintsPaymentReceipt) {
		ConfigByte.ecrPrintsPaymentReceipt = ecrPrintsPaymentReceipt;
	}

	public static boolean isEcrPrintsAdministrativeReceipt() {
		return ecrPrintsAdministrativeReceipt;
	}

	public static void setEcrPrintsAdministrativeReceipt(boolean ecrPrintsAdministrativeReceipt) {
		ConfigByte.ecrPrintsAdministrativeReceipt = ecrPrintsAdministrativeReceipt;
	}

	public static boolean isEcrRequiredStatusInformation() {
		return ecrRequiredStatusInformation;
	}

	public static void setEcrRequiredStatusInformation(boolean ecrRequiredStatusInformation) {
		ConfigByte.ecrRequiredStatusInformation = ecrRequiredStatusInformation;
	}

	public static boolean isEcrControlsAdministrativeFunctions() {
		return ecrControlsAdministrativeFunctions;
	}

	public static void setEcrControlsAdministrativeFunctions(boolean ecrControlsAdministrativeFunctions) {
		ConfigByte.ecrControlsAdministrativeFunctions = ecrControlsAdministrativeFunctions;
	}

	public static boolean isEcrRequestsReceipt() {
		return ecrRequestsReceipt;
	}

	public static void setEcrRequestsReceipt(boolean ecrRequestsReceipt) {
		ConfigByte.ecrRequestsReceipt = ecrRequestsReceipt;
	}

	public static boolean isEcrControlsPaymentFunctions() {
		return ecrControlsPaymentFunctions;
	}

	public static void setEcrControlsPaymentFunctions(boolean ecrControlsPaymentFunctions) {
		ConfigByte.ecrControlsPaymentFunctions = ecrControlsPaymentFunctions;
	}

}
