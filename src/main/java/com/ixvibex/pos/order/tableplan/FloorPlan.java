package com.ixvibex.pos.order.tableplan;

import java.util.ArrayList;

/**
 * A room of the floor plan with its tables, colour and background image. roomId defaults to 1
 * until it is set.
 */
public class FloorPlan {
    // La lista dei tavoli vuole specializzare la classe Table, per disegnarli graficamente
    // e che puntino ad un conto se occupati, altrimenti pari a null.
    public ArrayList<Table> tavoli;
    int roomId = 1;
    String roomName;
    int color;
    String imgUrl;

    public FloorPlan(int id, String descr, int color, String pImgUrl) {
        this.roomId = id;
        this.roomName = descr;
        this.color = color;
        this.imgUrl = pImgUrl;
        tavoli = new ArrayList<Table>();
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change this plan.
     */
    public ArrayList<Table> getTavoli() {
        return tavoli;
    }

    public void setTavoli(ArrayList<Table> tavoli) {
        this.tavoli = tavoli;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String pImgUrl) { this.imgUrl = pImgUrl; }
}
