/*
 * Immutable value holder for a canteen badge's four identifiers, set once in the constructor and
 * read through getters.
 */
package com.ixvibex.pos.canteen;

public class CanteenBadge {
    private final String badgeId;
    private final String recipientId;
    private final String companyCd;
    private final String costCenter;

    /**
     * Stores the four strings as given, with no null or format checks.
     */
    public CanteenBadge(String badgeId, String recipientId, String companyCd, String costCenter) {
        this.badgeId = badgeId;
        this.recipientId = recipientId;
        this.companyCd = companyCd;
        this.costCenter = costCenter;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getCompanyCd() {
        return companyCd;
    }

    public String getCostCenter() {
        return costCenter;
    }
}
