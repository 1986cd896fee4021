package com.ixvibex.pos.admin.push_notifications;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Each constant owns one bit, so any subset of commands packs into a single long; adding a
 * constant needs the next unused bit.
 */
public enum CommandType {

    REFRESH_TABLES(1 << 0),
    REFRESH_BILLS(1 << 1),
    REFRESH_PAYMENTS(1 << 2),
    REFRESH_ROOMS(1 << 3),
    REFRESH_NOTES(1 << 4),
    REFRESH_MENUS(1 << 5),
    REFRESH_PRODUCTS(1 << 6),
    REFRESH_CATEGORIES(1 << 7),
    REFRESH_DEVICES(1 << 8),
    REFRESH_MESSAGES(1 << 9),
    REFRESH_PHASES(1 << 10),
    REFRESH_VARIANTS(1 << 11),
    REFRESH_RETURNABLES(1 << 12),
    REFRESH_VAR_PRODUCTS(1 << 13),
    REFRESH_VAR_CATEGORIES(1 << 14),
    REFRESH_OPERATORS(1 << 15),
    REFRESH_VATS(1 << 16),
    REFRESH_COVER_CHARGE(1 << 17),
    REFRESH_SETTINGS(1 << 18),
    REFRESH_PREFERENCES(1 << 19),
    REFRESH_HAPPY_HOURS(1 << 20),
    REFRESH_TABLES_SHOW_MESSAGE(1 << 21),
    ;

    private final long command;

    CommandType(long command) {
        this.command = command;
    }

    // used by the bitmask conversions
    public long longValue() {
        return command;
    }

    /**
     * Empty input is rejected rather than returning 0, so a zero mask is never produced here.
     * Example: {REFRESH_BILLS, REFRESH_ROOMS} gives 2 | 8 = 10.
     */
    public static long toBitMask(SortedSet<CommandType> commandsList) {

        if(commandsList == null || commandsList.isEmpty())
            throw new IllegalArgumentException("Null or empty SortedSet<CommandType>");

        long bitmask = 0;
        for(CommandType command : commandsList) {
            bitmask |= command.longValue();
        }
        return bitmask;
    }

    /**
     * Unknown bits are ignored; a mask of 0 yields an empty set.
     */
    public static SortedSet<CommandType> fromBitMask(long bitmask) {

        SortedSet<CommandType> commandList = Collections.synchronizedSortedSet(new TreeSet<CommandType>());

        for(CommandType command : CommandType.values()) {
            if((command.longValue() & bitmask) != 0)
                commandList.add(command);
        }

        return commandList;
    }

    /**
     * Gets the long bitmask value represented by byte[] data
     *
     * @param byteArrayBitMask received bytes
     * @return the bitmask, or null when data is incomplete or empty
     */
    public static Long getBitMaskFromByteData(byte[] byteArrayBitMask) {

        // The buffer is big-endian by default, so the first eight bytes are read as one long;
        // fewer than eight bytes throw and give null.
        LongBuffer bb = ByteBuffer.wrap(byteArrayBitMask).asLongBuffer();
        Long bitmask = null;
        try {
            bitmask = bb.get(0);
        } catch (IndexOutOfBoundsException e) {
            Log.w("CommandType", "data is incomplete or empty");
        }

        return bitmask;
    }

    /**
     * Builds a byte array representation combining refresh commands
     * to be sent to a waiting for command endPoint.
     * Commands are identified by a bit comparison.
     *
     * @return a byte array
     */
    public static byte[] getByteDataFromBitMask(long bitmask) {

        // Eight bytes, exactly one long, written big-endian to match getBitMaskFromByteData.
        int byteArraySize = CommandType.size();
        ByteBuffer bb = ByteBuffer.allocate(byteArraySize);
        bb.putLong(bitmask);

        return bb.array();
    }

    /**
     * Gets all available enums implementing a REFRESH_* command
     *
     * @return sorted CommandTypes list
     */
    public static SortedSet<CommandType> getAllRefreshCommands() {

        SortedSet<CommandType> commandList = Collections.synchronizedSortedSet(new TreeSet<CommandType>());
        CommandType[] enumConstants = CommandType.class.getEnumConstants();
        for(CommandType aConstant : enumConstants) {
            // Matches on constant names, so a command renamed without the REFRESH prefix drops out
            // of this set.
            if(aConstant.toString().startsWith("REFRESH")) {
                commandList.add(aConstant);
            }
        }

        return commandList;
    }

    /**
     * Bytes in a long: 64 / 8 = 8, the datagram length used for every command packet.
     */
    public static int size() {
        return Long.SIZE / Byte.SIZE;
    }
}
