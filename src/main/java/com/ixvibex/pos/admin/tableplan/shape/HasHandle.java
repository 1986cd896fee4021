/*
 * Declares setters for whether a shape draws handles and their paint and sizes.
 */
package com.ixvibex.pos.admin.tableplan.shape;

import android.graphics.Paint;

public interface HasHandle {
    void setShowHandle(boolean value);
    void setHandlePaint(Paint paint);
    void setHandleSize(float size);
    void setCornerHandleSize(float size);
}
