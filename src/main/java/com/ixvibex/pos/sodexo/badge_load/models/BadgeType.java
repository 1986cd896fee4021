/*
 * Badge kinds that CanteenBadge infers from the shape of a raw identifier.
 */
package com.ixvibex.pos.sodexo.badge_load.models;

public enum BadgeType {
    MAGNETIC, NFC, UNKNOWN;
   
}
