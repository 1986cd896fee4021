/*
 * Plain data holder for one table on a room plan: an id, a name and a seat count plus the
 * position, size, rotation and shape that TablePlanItem requires. A new item has id 0, a null name
 * and 0 seats, and its floats and shape start at zero. Values are stored as given, with no range
 * checks.
 */
package com.ixvibex.pos.admin.tableplan;

import android.graphics.Color;

public class TableItem implements TablePlanItem {

    private int id = 0;
    private String name = null;
    private int seats = 0;
    private float posX;
    private float posY;
    private float width;
    private float height;
    private float rotation;
    private int shape;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int pId) {
        this.id = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String pName) {
        this.name = pName;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int pSeats) {
        this.seats = pSeats;
    }

    @Override
    public float getPosX() {
        return posX;
    }

    @Override
    public void setPosX(float pPosX) {
        this.posX = pPosX;
    }

    @Override
    public float getPosY() {
        return posY;
    }

    @Override
    public void setPosY(float pPosY) {
        this.posY = pPosY;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float pWidth) {
        this.width = pWidth;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setHeight(float pHeight) {
        this.height = pHeight;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float pRotation) {
        this.rotation = pRotation;
    }

    @Override
    public int getShape() {
        return shape;
    }

    @Override
    public void setShape(int pShape) {
        this.shape = pShape;
    }

    /**
     * The colour is ignored, so getBackgroundColor reports white whatever is set here.
     */
    @Override
    public void setBackgroundColor(int color) {
        //noop
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
