/*
 * Draws a room-by-day booking chart: a fixed column of room names beside horizontally scrolling
 * rows of day cells, under a header of SPANNING_RANGE date labels that starts PAST_DAYS before
 * today. Callers supply rooms with setRooms and the plan's first and last day with setInterval,
 * then call placeBookings, which clears both containers and rebuilds every row. For each room and
 * column, findBooking looks for a movement covering that day. A match becomes one block whose
 * width in columns comes from getBookingData, and the column loop skips the days that block
 * covers. Taps on a block go to the OnBookingClickListener; taps on free cells are only logged.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.hotel.H5SMovements;
import com.ixvibex.pos.httpd.hotel.H5SRoom;
import com.ixvibex.pos.order.BookingData;
import com.ixvibex.pos.utils.FontUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class HotelPlan extends LinearLayout{
    View rootView;
    Context context;
    Calendar startOfPlan;
    Calendar endOfPlan;
    private H5SRoom hotelRooms[];
    private ViewGroup planRows;
    /**
     * The booking text is twice this many pixels narrower than the block that holds it.
     */
    private int BOOKING_MARGIN = 1;
    /**
     * Width in pixels of one day column; a booking block is this many pixels times its visible
     * days.
     */
    int col_width = 150;

    HorizontalScrollView scrollView;

    /**
     * Number of day columns in the header and in each room row.
     */
    public static final int SPANNING_RANGE = 30;
    Calendar today;
    private OnBookingClickListener mOnBookingClickListener;
    /**
     * Columns shown before today: with 1, column 0 is yesterday and column 1 is today.
     */
    public int PAST_DAYS = 1;
    AttributeSet attrs;

    public HotelPlan(Context context) {
        super(context);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    public HotelPlan(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    private void init() {
        LayoutInflater infInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, so findViewById
        // can locate them straight after.
        rootView = infInflater.inflate(R.layout.hotel_plan, this);
        scrollView = (HorizontalScrollView)rootView.findViewById(R.id.hotel_plan_scroll);
        planRows = (ViewGroup)findViewById(R.id.hotel_plan_rows);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int diff = (scrollView.getChildAt(0).getRight() -
                        (scrollView.getWidth() + scrollView.getScrollX()));
                if (diff == 0) {
                    // reached end
                }
                else {
                    int scroll_diff = scrollView.getScrollX();
                    if(scroll_diff == 0){
                    }
                }
            }
        });

    }


    /**
     * Only one listener is kept. A later call replaces it, and null stops booking taps from being
     * reported.
     */
    public void setOnBookingClickListener(OnBookingClickListener listener) {
        this.mOnBookingClickListener = listener;
    }

    public interface OnBookingClickListener {
        public void onBookingClick(View v, H5SMovements.Movement booking);

    }

    /**
     * The array is kept as given; a room's index in it is the row index that findBooking uses.
     */
    public void setRooms(H5SRoom hotelRooms[]) {
        this.hotelRooms = hotelRooms;
    }

    /**
     * placeBookings replaces this reference and findBooking reads it for every cell. A null or
     * empty array makes every cell free.
     */
    H5SMovements.Movement movements[] = new H5SMovements.Movement[0];
    /**
     * setRooms and setInterval must be called first: hotelRooms is walked directly, and
     * getBookingData compares against startOfPlan and endOfPlan.
     */
    public void placeBookings(H5SMovements.Movement[] movements) {
        this.movements = movements;

        int layoutRes = R.layout.hotel_planner_item;
        ViewGroup rooms = (ViewGroup)findViewById(R.id.hotel_plan_rooms);
        rooms.removeAllViews();
        planRows.removeAllViews();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int room = 0; room < hotelRooms.length; room++) {
            // The header is built while handling the first room, so an empty room array produces
            // no header either.
            if(room == 0) { // room = 0 first time (header line)
                //first block
                View firstBlock = new View(context);
                // Blank spacer at the top of the name column so the room names line up with the
                // rows under the date header. Its 200×45 size is later replaced by the same params
                // as the date row.
                LinearLayout.LayoutParams blockLayoutParams = new LinearLayout.LayoutParams(200, 45);
                firstBlock.setLayoutParams(blockLayoutParams);
                rooms.addView(firstBlock);


                //days

                // create datenames
                LinearLayout dayLine = new LinearLayout(context);
                LinearLayout.LayoutParams roomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 45);
                roomLayoutParams.setMargins(0, 1, 0, 1);
                dayLine.setLayoutParams(roomLayoutParams);
                dayLine.setOrientation(LinearLayout.HORIZONTAL);
                firstBlock.setLayoutParams(roomLayoutParams);

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
                for (int col = 0; col < SPANNING_RANGE; col++) {
                    TextView tv = new TextView(context);
                    Calendar c = Calendar.getInstance();
                    // Header dates count from the current day, not from startOfPlan. Block widths
                    // line up with them only when the interval starts PAST_DAYS before today and
                    // spans SPANNING_RANGE days.
                    c.add(Calendar.DAY_OF_MONTH, col-PAST_DAYS);
                    // One pixel narrower than a grid cell, with dividers drawn between the labels.
                    LinearLayout.LayoutParams colLayoutParams = new LinearLayout.LayoutParams(col_width-1, 45);
                    tv.setLayoutParams(colLayoutParams);
                    tv.setText(sdf.format(c.getTime()));
                    tv.setGravity(Gravity.CENTER);
                    dayLine.addView(tv);

                }
                dayLine.setBackgroundColor(getResources().getColor(R.color.md_purple_100));
                dayLine.setDividerDrawable(getResources().getDrawable(R.drawable.layout_divider));
                dayLine.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                planRows.addView(dayLine);
            }

            // event room lines
            View row = inflater.inflate(layoutRes, null);
            // The room name goes in the fixed left column, while roomLine holds this room's day
            // cells in the scrolling part.
            TextView roomName = (TextView)row.findViewById(R.id.hotel_planner_room_name);
            roomName.setText(hotelRooms[room].description);
            roomName.setTypeface(FontUtils.bold);

            LinearLayout roomLine = new LinearLayout(context);
            // Same 45-pixel height and 1-pixel vertical margins as the date row. The params are
            // shared by roomLine and the name row so both columns stay aligned.
            LinearLayout.LayoutParams roomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 45);
            roomLayoutParams.setMargins(0, 1, 0, 1);
            roomLine.setLayoutParams(roomLayoutParams);
            roomLine.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(roomLayoutParams);

            rooms.addView(row);

            // create bookings
            for (int col = 0; col < SPANNING_RANGE; col++) {
                BookingData bookingData;
                H5SMovements.Movement booking = null;
                // If a date fails to parse, booking stays null and the cell is drawn as free.
                try {
                    booking = findBooking(room, col);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(booking == null) {// no booking here
                    View empty = new View(context);
                    empty.setBackgroundResource(R.drawable.gray_sharp_border);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(col_width, 45);
                    empty.setLayoutParams(layoutParams);
                    roomLine.addView(empty);
                    // Final copies so the listener reports this cell's own room and column.
                    final int row1 =  room;
                    final int col1 =  col;
                    empty.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handlePlannerClick(row1, col1);
                        }
                    });
                }
                else {
                    // If the booking's dates fail to parse here, no view is added for this column,
                    // so the rest of the row sits one column to the left.
                    try {
                        bookingData = getBookingData(booking);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                    LinearLayout ll = new LinearLayout(context);
                    // The block spans visibleDays columns; for example, col_width 150 and 3
                    // visible days give 450 pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(col_width * bookingData.visibleDays, 45);

                    ll.setLayoutParams(layoutParams);
                    ll.setPadding(0, 3, 0, 3);

                    TextView contents = new TextView(context);
                    if(booking.customers != null && booking.customers.length > 0)
                        contents.setText(booking.customers[0].name + " " +booking.customers[0].surname);
                    contents.setTypeface(FontUtils.bold);
                    contents.setGravity(Gravity.CENTER);
                    contents.setBackgroundResource(bookingData.backgroudRes);
                    LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(col_width * bookingData.visibleDays - BOOKING_MARGIN*2, LayoutParams.MATCH_PARENT);
                    contents.setLayoutParams(tvLayoutParams);
                    // The background is cast to GradientDrawable, so the drawable chosen in
                    // getBookingData must be a shape. mutate keeps the tint off other views that
                    // use the same resource. Green marks an effective check-in; indigo marks every
                    // other booking.
                    if(booking.checkin_effective)
                        ((GradientDrawable)contents.getBackground()).mutate().setColorFilter(getResources().getColor(R.color.md_light_green_500), PorterDuff.Mode.SRC_ATOP);
                    else
                        ((GradientDrawable)contents.getBackground()).mutate().setColorFilter(getResources().getColor(R.color.md_indigo_200), PorterDuff.Mode.SRC_ATOP);
                    ll.addView(contents);
                    roomLine.addView(ll);
                    final H5SMovements.Movement mov = booking;
                    contents.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnBookingClickListener != null)
                                mOnBookingClickListener.onBookingClick(v, mov);
                        }
                    });
                    // Moves col to the block's last column so the loop's increment continues after
                    // it. A 3-day block found at column 5 sets col to 7, so the next cell is
                    // column 8. Math.max stops col from moving back when visibleDays is 0 or less.
                    col += Math.max(0, bookingData.visibleDays-1);
                }
            }
            planRows.addView(roomLine);
        }
    }

    /**
     * Free cells only log their room index and column.
     */
    private void handlePlannerClick(int room, int col) {
        Log.d("handlePlannerClick", "click " + room + "/" + col);
    }

    /**
     * Returns the first movement, in array order, for this room whose stay covers the column's
     * day, or null. A column matches on the check-in day itself, or when its time lies strictly
     * between check-in and check-out midnight. The check-out day therefore stays free: a stay from
     * day 1 to day 4 fills days 1, 2 and 3.
     */
    private H5SMovements.Movement findBooking(int room, int col) throws ParseException {
        if(movements == null || movements.length == 0)
            return null;
        String room_code = hotelRooms[room].room_code;

        // date shown in this column
        Calendar c = Calendar.getInstance();
        // c keeps the current time of day while parsed dates sit at midnight, so on the check-out
        // day c is already past end and fails before(end).
        c.add(Calendar.DAY_OF_MONTH, col - PAST_DAYS);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for(int i=0; i<movements.length; i++) {
            if(movements[i].room_code != null) {
                // Room codes are compared ignoring case, and movements without a room code are
                // skipped.
                if (movements[i].room_code.equalsIgnoreCase(room_code)) {
                    Date start = sdf.parse(movements[i].checkin_date);
                    Date end = sdf.parse(movements[i].checkout_date);

                    int diff = new TimeIgnoringComparator().compare(c.getTime(), start);
                    if (diff == 0 || (c.getTime().after(start) && c.getTime().before(end))) {
                        return movements[i];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Works out how many columns a booking fills and which border shape it gets, by comparing its
     * dates with startOfPlan and endOfPlan.
     */
    private BookingData getBookingData(H5SMovements.Movement booking) throws ParseException {
        BookingData bookingData = new BookingData();
        long diff;
        Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = sdf.parse(booking.checkin_date);
        Date endDate = sdf.parse(booking.checkout_date);
        diff  = endDate.getTime() - startDate.getTime();
        bookingData.start = startDate;
        bookingData.end = endDate;
        // Whole nights between check-in and check-out, e.g. 2024-05-01 to 2024-05-04 gives 3.
        // Across a daylight-saving change the millisecond difference is an hour off, so it is
        // rounded to the nearest whole day.
        bookingData.nDays = (int)Math.round(diff / (double) DateUtils.MILLIS_PER_DAY);

        // A stay that starts on the plan's first day, lies strictly inside the plan, or ends on
        // its last day is shown whole, with both ends rounded.
        if(DateUtils.isSameDay(bookingData.start, startOfPlan.getTime()) ||
                (bookingData.start.after(startOfPlan.getTime()) && bookingData.end.before(endOfPlan.getTime())) ||
                DateUtils.isSameDay(bookingData.end, endOfPlan.getTime())){
            // checkin and checkout inside visible period
            bookingData.backgroudRes = R.drawable.roundbordergray;
            bookingData.visibleDays = bookingData.nDays;
        }
        else {
            // A stay that starts before the plan and ends after it fills every column, with square
            // ends.
            if(bookingData.start.before(startOfPlan.getTime()) && bookingData.end.after(endOfPlan.getTime())) {
                // checkin before and checkout after
                bookingData.backgroudRes = R.drawable.sharpbordergray;
                bookingData.visibleDays = SPANNING_RANGE;
            } else if(bookingData.start.before(startOfPlan.getTime()) && bookingData.end.before(endOfPlan.getTime())) {
                // checkin before and checkout inside visible period
                bookingData.backgroudRes = R.drawable.rightroundbordergray;
                // The days cut off on the left are the whole days between check-in and
                // startOfPlan. Integer division drops part days, so 2 days 10 hours counts as 2.
                // For example, nDays 5 with 2 days before the plan leaves 3 visible.
                diff  = startOfPlan.getTime().getTime() - startDate.getTime();
                long diffDays = diff / DateUtils.MILLIS_PER_DAY;
                bookingData.visibleDays = bookingData.nDays - (int)diffDays;
            } else if(bookingData.start.after(startOfPlan.getTime()) && bookingData.end.after(endOfPlan.getTime())) {
                // checkin inside period and checkout after
                bookingData.backgroudRes = R.drawable.leftroundbordergray;
                // The whole days after endOfPlan are removed from the right; nDays 6 ending 2
                // whole days past the plan leaves 4 visible.
                diff  = endDate.getTime() - endOfPlan.getTime().getTime();
                long diffDays = diff / DateUtils.MILLIS_PER_DAY;
                bookingData.visibleDays = bookingData.nDays - (int)diffDays;
            }
        }


        return bookingData;
    }

    /**
     * Orders dates by calendar day alone: year, then month, then day of month, read with the
     * deprecated Date getters in the default time zone. It returns the difference of the first
     * field that differs, so only the sign matters and 0 means the same day. For example, equal
     * years with months 3 and 5 give -2.
     */
    public class TimeIgnoringComparator implements Comparator<Date> {
        @Override
        public int compare(Date d1, Date d2) {
            int item1, item2;
            if(d1.getYear() != d2.getYear()) {
                item1 = d1.getYear();
                item2 = d2.getYear();
            }
            else if(d1.getMonth() != d2.getMonth()) {
                item1 = d1.getMonth();
                item2 = d2.getMonth();
            }
            else {
                item1 = d1.getDate();
                item2 = d2.getDate();
            }
            return item1 - item2;
        }
    }

    /**
     * Stores the Calendar objects themselves, so later changes to them affect the next
     * placeBookings.
     */
    public void setInterval(Calendar startOfPlan, Calendar endOfPlan) {
        this.startOfPlan = startOfPlan;
        this.endOfPlan = endOfPlan;
    }
}
