/*
 * Two license type codes kept as plain strings.
 */
package com.ixvibex.pos.verticals;

public class LicenseType {
    public static String LICENSE_TYPE_ATS = "ATS";
    public static String LICENSE_TYPE_ATST = "ATST";
}
