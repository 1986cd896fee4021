package com.ixvibex.pos.admin.push_notifications;

/**
 * Turns a POS notification mask into refresh commands for devices.
 */
interface CanMapPosNotifications {

    /**
     * Maps a notifications bitmask, sent by the POS,
     * to one (or more) commands in most cases.
     *
     * @param posNotificationMask is the integer received by the POS
     * @return a sorted array containing mapped commands
     */
    CommandType[] mapPosNotificationToCommands(int posNotificationMask);

}
