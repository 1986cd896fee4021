/*
 * Declares setters for whether a shape draws a stroke and its paint.
 */
package com.ixvibex.pos.admin.tableplan.shape;

import android.graphics.Paint;

public interface HasStroke {
    void setShowStroke(boolean value);
    void setStrokePaint(Paint paint);
}
