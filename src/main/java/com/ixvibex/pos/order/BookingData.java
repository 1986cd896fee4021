/*
 * Plain data holder for one booking span: start and end dates, day counts, and the background
 * drawable, which defaults to the gray rounded one.
 */
package com.ixvibex.pos.order;

import com.ixvibex.pos.R;

import java.util.Date;

public class BookingData {
    public Date start, end;
    public int nDays = 0;
    public int visibleDays = 0;
    public int backgroudRes = R.drawable.roundedbackgroundgray;
}
