/*
 * Converts the POS table and room records into take-away Table and Room DTOs, one DTO per source
 * entry and in source order. Tables are read as table-and-room rows, so each Table carries its
 * room's id and description alongside its own.
 */
package com.ixvibex.pos.take_away.mapper;

import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.take_away.dto.Room;
import com.ixvibex.pos.take_away.dto.Table;
import com.ixvibex.pos.utils.data.TableList;

import java.util.ArrayList;
import java.util.List;

public class RoomsTablesMapper {

    public List<Table> mapToTablesDto() {
        List<TableList.TableAndRoom> all = TableList.getAllTables();
        List<Table> tablesDto = new ArrayList<>();
        for (TableList.TableAndRoom tar : all) {
            tablesDto.add(new Table(
                            tar.tableId,
                            tar.roomId,
                            tar.tableDesc,
                            tar.roomDesc)
            );
        }
        return tablesDto;
    }

    public List<Room> mapToRoomsDto() {

        RoomList list = new RoomList();
        List<Room> roomDtos = new ArrayList<>();
        for (RoomList.Room room : list.getList()) {
            roomDtos.add(new Room(room.id, room.descrizione));
        }
        return roomDtos;
    }
}
