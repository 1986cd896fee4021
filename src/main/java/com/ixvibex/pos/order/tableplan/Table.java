/*
 * Holds one table of a floor plan: its name, position, size, rotation, shape and background color
 * for drawing, plus a split flag and an optional bill. Lock queries are delegated to the bill, and
 * a table without a bill counts as unlocked.
 */
package com.ixvibex.pos.order.tableplan;

import com.ixvibex.pos.admin.tableplan.TablePlanItem;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.order.Lockable;

public class Table implements TablePlanItem, Lockable {
    public int id;

    public String tableName;
    private float posX;
    private float posY;
    private float width;
    private float height;
    private float rotation;
    private int shape;
    private int color;

    public boolean isSplitted = false;

    /**
     * Defaults to -1 and is written only by its setter; getLockerOperatorId reads the bill's
     * locker, not this field.
     */
    public int tableLockerBy = -1;
    /**
     * A null bill makes the lock methods report no lock.
     */
    public Conto conto = null;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableLockerBy(int tableLockerBy) {
        this.tableLockerBy = tableLockerBy;
    }

    public boolean isSplitted() {
        return isSplitted;
    }

    public void setSplitted(boolean pSplitted) {
        isSplitted = pSplitted;
    }

    public Conto getConto() {
        return conto;
    }

    public void setConto(Conto conto) {
        this.conto = conto;
    }

    public float getPosX() {
        return posX;
    }

    @Override
    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    @Override
    public void setPosY(float posY) {
        this.posY = posY;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public int getShape() {
        return shape;
    }

    @Override
    public void setShape(int shape) {
        this.shape = shape;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
    }

    @Override
    public int getBackgroundColor() {
        return color;
    }

    @Override
    public int getLockerOperatorId() {
        // Without a bill, returns the interface's NO_OPERATOR_LOCK rather than an operator id.
        if (conto == null)
            return NO_OPERATOR_LOCK;
        return conto.getLockerOperatorId();
    }

    @Override
    public boolean unlock() {
        // Returns false when there is no bill to unlock; otherwise the result comes from
        // conto.unlock.
        if (conto == null)
            return false;
        return conto.unlock();
    }

    @Override
    public boolean isLocked() {
        // A table with no bill is never reported as locked.
        if (conto == null)
            return false;
        return conto.isLocked();
    }
}
