/*
 * Contract for items placed on a table plan: a read-only id plus readable and writable position,
 * size, rotation, shape and background colour.
 */
package com.ixvibex.pos.admin.tableplan;

public interface TablePlanItem {

    int getId();

    float getPosX();

    void setPosX(float pPosX);

    float getPosY();

    void setPosY(float pPosY);

    float getWidth();

    void setWidth(float pWidth);

    float getHeight();

    void setHeight(float pHeight);

    float getRotation();

    void setRotation(float pRotation);

    int getShape();

    void setShape(int pShape);

    void setBackgroundColor(int color);

    int getBackgroundColor();
}
