/*
 * Turns a POS notification bitmask into the set of refresh commands for devices. The mapping
 * method walks the low bits one at a time and hands each set bit to a switch, which adds zero, one
 * or several commands to one shared sorted set. Several notifications can add the same command;
 * the set keeps one copy, in enum declaration order. Notifications with no matching command only
 * log a warning, so a mask holding only those bits yields an empty set.
 */
package com.ixvibex.pos.admin.push_notifications;

import android.util.Log;

import com.ixvibex.pos.httpd.Notifications.Notification;

import java.util.Collections;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import static com.ixvibex.pos.admin.push_notifications.CommandType.*;

class PosNotificationMapper {

    private final String TAG = getClass().getSimpleName();

    public PosNotificationMapper() {

    }

    /**
     * Only bits 0 through 20 are tested; bits 21 to 31 are ignored without any log. A mask of zero
     * returns an empty set, and a mask of 0b11 sends bit 1 and bit 2 to the switch in two separate
     * calls.
     */
    public Set<CommandType> mapPosNotificationToCommands(int posNotificationMask) {

        SortedSet<CommandType> commandList =  Collections.synchronizedSortedSet(new TreeSet<CommandType>());

        int notificationBit;
        for(int shift = 0; shift <= 20; shift++) {
            // Isolates a single bit so that each call to the switch sees one value, e.g. shift 4
            // gives 16.
            notificationBit = 0x01 << shift;
            if((posNotificationMask & notificationBit) != 0) {
                // The helper adds into commandList itself and returns that same set, so its
                // additions are already present before addAll runs.
                commandList.addAll(commandsToBeSentFor(notificationBit, commandList));
            }
        }

        return commandList;
    }

    /**
     * Expects a value with exactly one bit set; a combined mask would match no case and fall into
     * default.
     */
    private SortedSet<CommandType> commandsToBeSentFor(int currentNotificationBit, SortedSet<CommandType> commandList) {

        // Case labels must be compile-time int constants, and two labels with the same value would
        // not compile. Of the refresh commands, BILLS, NOTES, MESSAGES, PHASES, PREFERENCES and
        // TABLES_SHOW_MESSAGE are never produced here.
        switch (currentNotificationBit){

        /**
         * NOTIFY_CATEGORY_CHANGE
         * 0000 0000 0000 0000 0000 0000 0000 0001
         */
        case Notification.NOTIFY_CATEGORY_CHANGE:
            commandList.add(REFRESH_CATEGORIES);
            Log.i(TAG, "Mapped POS notification: NOTIFY_CATEGORY_CHANGE with REFRESH_CATEGORIES command");
            break;

        /**
         * NOTIFY_PRODUCT_CHANGE
         * 0000 0000 0000 0000 0000 0000 0000 0010
         */
        case Notification.NOTIFY_PRODUCT_CHANGE:
            // The tag case also adds REFRESH_PRODUCTS; when both bits are set, the set still holds
            // it once.
            commandList.add(REFRESH_PRODUCTS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_PRODUCT_CHANGE with REFRESH_PRODUCTS command");
            break;

        /**
         * NOTIFY_VARIANT_CHANGE
         * 0000 0000 0000 0000 0000 0000 0000 0100
         */
        case Notification.NOTIFY_VARIANT_CHANGE:
            // One notification fans out to three commands, kept in declaration order:
            // REFRESH_VARIANTS, REFRESH_VAR_PRODUCTS, REFRESH_VAR_CATEGORIES.
            commandList.add(REFRESH_VARIANTS);
            commandList.add(REFRESH_VAR_CATEGORIES);
            commandList.add(REFRESH_VAR_PRODUCTS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_PRODUCT_CHANGE with REFRESH_VARIANTS, REFRESH_VAR_CATEGORIES and REFRESH_VAR_PRODUCTS commands");
            break;

        /**
         * NOTIFY_CUSTOMER_CHANGE
         * 0000 0000 0000 0000 0000 0000 0000 1000
         */
        case Notification.NOTIFY_CUSTOMER_CHANGE:
            // nessun comando corrispondente
            Log.w(TAG, "POS notification NOTIFY_CUSTOMER_CHANGE is NOT currently mapped to any command");
            // Breaks without touching the set; the result changes only if another bit in the mask
            // maps to a command.
            break;

        /**
         * NOTIFY_CONFIG_CHANGE
         * 0000 0000 0000 0000 0000 0000 0001 0000
         */
        case Notification.NOTIFY_CONFIG_CHANGE:
            commandList.add(REFRESH_SETTINGS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_CONFIG_CHANGE with REFRESH_SETTINGS command");
            break;

        /**
         * NOTIFY_NETWORK_CHANGE
         * 0000 0000 0000 0000 0000 0000 0010 0000
         */
        case Notification.NOTIFY_NETWORK_CHANGE:
            // nessun comando da inviare a device
            Log.w(TAG, "POS notification NOTIFY_NETWORK_CHANGE is NOT currently mapped to any command");
            break;

        /**
         * NOTIFY_PRINTER_CHANGE
         * 0000 0000 0000 0000 0000 0000 0100 0000
         */
        case Notification.NOTIFY_PRINTER_CHANGE:
            commandList.add(REFRESH_DEVICES);
            Log.i(TAG, "Mapped POS notification: NOTIFY_PRINTER_CHANGE with REFRESH_DEVICES command");
            break;

        /**
         * NOTIFY_VAT_CHANGE
         * 0000 0000 0000 0000 0000 0000 1000 0000
         */
        case Notification.NOTIFY_VAT_CHANGE:
            commandList.add(REFRESH_VATS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_VAT_CHANGE with REFRESH_VATS command");
            break;

        /**
         * NOTIFY_TENDER_CHANGE
         * 0000 0000 0000 0000 0000 0001 0000 0000
         */
        case Notification.NOTIFY_TENDER_CHANGE:
            commandList.add(REFRESH_PAYMENTS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_TENDER_CHANGE with REFRESH_PAYMENTS command");
            break;

        /**
         * NOTIFY_OPERATOR_CHANGE
         * 0000 0000 0000 0000 0000 0010 0000 0000
         */
        case Notification.NOTIFY_OPERATOR_CHANGE:
            commandList.add(REFRESH_OPERATORS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_OPERATOR_CHANGE with REFRESH_OPERATORS command");
            break;

        /**
         * NOTIFY_TICKET_CHANGE
         * 0000 0000 0000 0000 0000 0100 0000 0000
         */
        case Notification.NOTIFY_TICKET_CHANGE:
            // nessun comando corrispondente
            Log.w(TAG, "POS notification NOTIFY_TICKET_CHANGE is NOT currently mapped to any command");
            break;

        /**
         * NOTIFY_WHAREHOUSE_CHANGE
         * 0000 0000 0000 0000 0000 1000 0000 0000
         */
        case Notification.NOTIFY_WHAREHOUSE_CHANGE:
            // nessun comando corrispondente
            Log.w(TAG, "POS notification NOTIFY_WHAREHOUSE_CHANGE is NOT currently mapped to any command");
            break;

        /**
         * NOTIFY_COVERCHARGE_CHANGE
         * 0000 0000 0000 0000 0001 0000 0000 0000
         */
        case Notification.NOTIFY_COVERCHARGE_CHANGE:
            commandList.add(REFRESH_COVER_CHARGE);
            Log.i(TAG, "Mapped POS notification: NOTIFY_COVERCHARGE_CHANGE with REFRESH_COVER_CHARGE command");
            break;

        /**
         * NOTIFY_PFAND_CHANGE
         * 0000 0000 0000 0000 0010 0000 0000 0000
         */
        case Notification.NOTIFY_PFAND_CHANGE:
            commandList.add(REFRESH_RETURNABLES);
            Log.i(TAG, "Mapped POS notification: NOTIFY_PFAND_CHANGE with REFRESH_RETURNABLES command");
            break;

        /**
         * NOTIFY_SALES_CAMPAIGN_CHANGE
         * 0000 0000 0000 0000 0100 0000 0000 0000
         */
        case Notification.NOTIFY_SALES_CAMPAIGN_CHANGE:
            // nessun comando corrispondente
            Log.w(TAG, "POS notification NOTIFY_SALES_CAMPAIGN_CHANGE is NOT currently mapped to any command");
            break;

        /**
         * NOTIFY_MENU_CHANGE
         * 0000 0000 0000 0000 1000 0000 0000 0000
         */
        case Notification.NOTIFY_MENU_CHANGE:
            commandList.add(REFRESH_MENUS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_MENU_CHANGE with REFRESH_MENUS command");
            break;

        /**
         * NOTIFY_TAG_CHANGE
         * 0000 0000 0000 0001 0000 0000 0000 0000
         */
        case Notification.NOTIFY_TAG_CHANGE:
            commandList.add(REFRESH_PRODUCTS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_TAG_CHANGE with REFRESH_PRODUCTS command");
            break;

        /**
         * NOTIFY_HAPPY_HOURS_CHANGE
         * 0000 0000 0000 0010 0000 0000 0000 0000
         */
        case Notification.NOTIFY_HAPPY_HOURS_CHANGE:
            commandList.add(REFRESH_HAPPY_HOURS);
            Log.i(TAG, "Mapped POS notification: NOTIFY_HAPPY_HOURS_CHANGE with REFRESH_HAPPY_HOURS command");
            break;

        /**
         * NOTIFY_PROGRAMMAZIONE_PRINTF_CHANGE
         * 0000 0000 0000 0100 0000 0000 0000 0000
         */
        case Notification.NOTIFY_PROGRAMMAZIONE_PRINTF_CHANGE:
            // non è ancora presente nessun comando per questo messaggio
            Log.w(TAG, "POS notification NOTIFY_PROGRAMMAZIONE_PRINTF_CHANGE is NOT currently mapped to any command");
            break;

        /**
         * NOTIFY_ROOM_CHANGE
         * 0000 0000 0001 0000 0000 0000 0000 0000
         */
        case Notification.NOTIFY_ROOM_CHANGE:
            // Adds two commands; in the result REFRESH_TABLES sorts before REFRESH_ROOMS because
            // it is declared first.
            commandList.add(REFRESH_ROOMS);
            commandList.add(REFRESH_TABLES);
            Log.i(TAG, "Mapped POS notification: NOTIFY_ROOM_CHANGE with REFRESH_ROOMS, REFRESH_TABLES commands");
            break;

        default:
            // Logs the bit in base 2, e.g. 1 << 19 prints as 10000000000000000000b, and leaves the
            // set unchanged.
            Log.w(TAG, "Could not map POS notification: " + Integer.toString(currentNotificationBit, 2) + "b");
        }

        // Returns the caller's own set, not a copy.
        return commandList;
    }
}
