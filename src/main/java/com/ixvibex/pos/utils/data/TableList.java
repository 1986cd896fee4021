/*
 * Static helpers that pair tables with their rooms. They either query tavolo left-joined to room
 * in the shared database or scan an in-memory WSRoom array. Results are plain TableAndRoom values,
 * and nothing is kept between calls.
 */
package com.ixvibex.pos.utils.data;

import android.database.Cursor;

import com.ixvibex.pos.httpd.rest.data.WSRoom;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class TableList {
    public static class TableAndRoom {
        public int tableId;
        public String tableDesc = "";
        public int roomId;
        public String roomDesc = "";


        public TableAndRoom(int tableId, String tableDesc, int roomId, String roomDesc) {
            this.tableId = tableId;
            this.tableDesc = tableDesc;
            this.roomId = roomId;
            this.roomDesc = roomDesc;
        }
    }

    /**
     * Returns null when no tavolo row has that id, and otherwise builds the value from the first
     * matching row. The left join keeps a table even when no room row matches it.
     */
    public static TableAndRoom getTableAndRoom(int table_id) {
        TableAndRoom item = null;

        Cursor c = Static.dataBase.query("tavolo t left join room r on t.table_room = r._id",
                new String[]{"t._id as tid", "r._id as rid", "table_descr", "room_descr"},
                "t._id=" + table_id, null, null, null,
                null);

        if (c != null) {
            if (c.moveToFirst()) {
                int r_id = c.getInt(c.getColumnIndex("rid"));
                String r_desc = c.getString(c.getColumnIndex("room_descr"));
                int t_id = c.getInt(c.getColumnIndex("tid"));
                String t_desc = c.getString(c.getColumnIndex("table_descr"));

                item = new TableAndRoom(t_id, t_desc, r_id, r_desc);
            }
            c.close();
        }

        return item;
    }

    /**
     * Lists each table with its room in cursor order. An empty tavolo table or a null cursor gives
     * an empty list, not null.
     */
    public static List<TableAndRoom> getAllTables() {
        List<TableAndRoom> tables = new ArrayList<>();

        Cursor c = Static.dataBase.query("tavolo t left join room r on t.table_room = r._id",
                new String[]{"t._id as tid", "r._id as rid", "table_descr", "room_descr"},
                null, null, null, null,
                null);

        if (c != null) {
            while(c.moveToNext()) {
                int r_id = c.getInt(c.getColumnIndex("rid"));
                String r_desc = c.getString(c.getColumnIndex("room_descr"));
                int t_id = c.getInt(c.getColumnIndex("tid"));
                String t_desc = c.getString(c.getColumnIndex("table_descr"));

                tables.add(new TableAndRoom(t_id, t_desc, r_id, r_desc));
            }
            c.close();
        }

        return tables;
    }


    /**
     * Compares each table's descr with table_name across all rooms, ignoring case. The same name
     * in two rooms yields two entries, and no match yields an empty list.
     */
    public static ArrayList<TableAndRoom> tableExists(WSRoom rt[], String table_name) {
        ArrayList<TableAndRoom> retList = new ArrayList<>();

        for(int r = 0; r< rt.length; r++) {
            for(int t = 0; t< rt[r].tables.size(); t++) {
                if(rt[r].tables.get(t).descr.equalsIgnoreCase(table_name)) {
                    retList.add(new TableAndRoom(rt[r].tables.get(t).id, rt[r].tables.get(t).descr, rt[r].id, rt[r].descr));
                }
            }
        }
        return retList;
    }
}
