/*
 * Turns a raw badge string from the card reader or text field into a classified, normalized
 * identifier plus optional employee names. The constructor picks the type first and then
 * normalizes according to that type, so both final fields are fixed at creation. The names stay
 * mutable. isAdmissible gives callers a null-safe check that matches the constructor's
 * classification.
 */
package com.ixvibex.pos.sodexo.badge_load.models;

import org.apache.commons.lang3.StringUtils;

public class CanteenBadge {
    private static final int NFC_ID_LENGTH = 4;

    private final BadgeType badgeType;
    private final String badgeIdentifier;
	private String employeeName;
	private String employeeSurname;

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeSurname() {
		return employeeSurname;
	}

	public void setEmployeeSurame(String employeeSurame) {
		this.employeeSurname = employeeSurame;
	}
    /**
     * rawBadgeIdentifier must not be null, because classification calls length() on it. Use
     * isAdmissible first when the input may be null.
     */
    public CanteenBadge(String rawBadgeIdentifier, String employeeName, String employeeSurname) {
        badgeType = getBagdgeType(rawBadgeIdentifier);
        badgeIdentifier = normalizeBadgeIdentifier(badgeType, rawBadgeIdentifier);
		this.employeeName = employeeName;
		this.employeeSurname = employeeSurname;
	}

    public BadgeType getBadgeType() {
        return badgeType;
    }

    public String getBadgeIdentifier() {
        return badgeIdentifier;
    }

    /**
     * Length is tested before the prefix, so an 8-character string starting with ";" counts as
     * NFC.
     */
    private BadgeType getBagdgeType(String rawBadgeIdentifier) {
    	// an 8-character raw identifier comes from the NFC reader
        if(rawBadgeIdentifier.length() == 8)
            return BadgeType.NFC;
        
        if(rawBadgeIdentifier.startsWith(";"))
            return BadgeType.MAGNETIC;
        
        return BadgeType.UNKNOWN;
    }

    private String normalizeBadgeIdentifier(BadgeType badgeType, String rawBadgeIdentifier) {
        
        switch (badgeType) { 	
            case MAGNETIC:
                // Drops a single trailing newline, so ";12345\n" becomes ";12345". Only one
                // newline is removed.
                return rawBadgeIdentifier.endsWith("\n") ?
                        rawBadgeIdentifier.substring(0, rawBadgeIdentifier.length() - 1) :
                        rawBadgeIdentifier;
            case NFC:
                // Pads to 20 characters with leading zeros, so "0A1B2C3D" becomes twelve zeros
                // followed by "0A1B2C3D".
                return StringUtils.leftPad(rawBadgeIdentifier, 20, '0');
            case UNKNOWN:
                // An UNKNOWN badge keeps a null identifier instead of failing.
                return null;
            default:
                // Reached only if BadgeType gains a constant that this switch does not handle.
                throw buildException(rawBadgeIdentifier);
        }
    }

    private RuntimeException buildException(String rawBadgeItentifier) {
        return new RuntimeException("Could not produce a CanteenBadge with rawBadgeIdentifier" + rawBadgeItentifier);
    }

    /**
     * Returns true exactly when the constructor would classify the string as NFC or MAGNETIC, and
     * false for null.
     */
    public static boolean isAdmissible(String rawBadgeIdentifier) {
        if (rawBadgeIdentifier == null)
        	return false;
        
        // an 8-character raw identifier comes from the NFC reader
        if(rawBadgeIdentifier.length() == 8)
            return true;
        
        return rawBadgeIdentifier.startsWith(";");
    }
}
