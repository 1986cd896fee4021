/*
 * Drives a two-row line display through a byte copy of both rows. write() walks the bytes:
 * cursor-move and clear commands update a DisplayCursor and the copied rows, and every other byte
 * is stored at the cursor. It then sends both whole rows to the device. create() builds the single
 * instance, whose constructor opens the device, and close, reopen and destroy do nothing once the
 * static instance is null. cat() turns text into ISO-8859-1 bytes for writing.
 */
package com.ixvibex.pos.hw.display;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.ui.LCDDisplay;

import java.io.UnsupportedEncodingException;

import jp.co.casio.vx.framework.device.LineDisplay;

    // CASIO
public class VR200LineDisplay extends PosDisplay {
    static VR200LineDisplay instance = null;
    LineDisplay lineDisplay;
    DisplayCursor cursor;

    /**
     * Copy of the screen: row 0 and row 1, each as wide as LCDDisplay reports, holding spaces
     * until written.
     */
    byte[][] line;

    public static VR200LineDisplay getInstance() {
        return instance;
    }

    VR200LineDisplay() {
        lineDisplay = new LineDisplay();

        line = new byte[2][LCDDisplay.getLCDDisplayWidth()];
        for (int i = 0; i <  LCDDisplay.getLCDDisplayWidth(); i++)
            line[0][i] = line[1][i] = ' ';
        cursor = new DisplayCursor();

        // Opens the device before create() returns; on failure only a log line is written and
        // vfdEnabled is not set here.
        open();
    }


    /**
     * Keeps x within 0 to width-1 and y within 0 to 1; with width 20, right() at x=19 stays at 19.
     */
    class DisplayCursor {
        int x = 0;  // left - right
        int y = 0;  // up - down    (0-1)
        void home() {
            x = y = 0;
        }
        void right() {
            if (++x >= LCDDisplay.getLCDDisplayWidth())
                x = LCDDisplay.getLCDDisplayWidth() - 1;
        }
        void left() {
            if (--x < 0)
                x = 0;
        }
        void up() {
            if (--y < 0)
                y = 0;
        }
        void down() {
            if (++y > 1)
                y = 1;
        }
    };

    @Override
    public void clear() {
        if (lineDisplay == null)
            return;
        lineDisplay.clear();
    }

    @Override
    public void setMap() {

    }

    @Override
    public byte[] cat(final byte[] byteArray, final String text ){
        byte[] textBytes;
        try {
            // ISO-8859-1 gives one byte per character, so each character fills one display cell.
            textBytes = text.getBytes("ISO8859-1");
            remap(textBytes);
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            return byteArray;
        }
        return cat( byteArray, textBytes );
    }

    @Override
    void remap(byte[] textBytes) {

    }

    @Override
    void write(byte[] byteArray) {
        // Each command is recognised by its first byte only, compared against the command byte
        // constants.
        for (Byte b : byteArray) {
            if (b == CMD_MOVE_CURSOR_RIGHT[0]) {
                cursor.right();
            }
            else if (b == CMD_MOVE_CURSOR_DOWN[0]) {
                cursor.down();
            }
            else if (b == CMD_MOVE_CURSOR_HOME[0]) {
                cursor.home();
            }
            else if (b == CMD_CLEAR_LINE[0]) {
                for (int i = 0; i <  LCDDisplay.getLCDDisplayWidth(); i++)
                    line[cursor.y][i] = ' ';
            }
            else if (b == CMD_CLEAR_DISPLAY[0]) {
                // Blanks the hardware display and both shadow rows.
                clear();
                for (int i = 0; i <  LCDDisplay.getLCDDisplayWidth(); i++)
                    line[0][i] = line[1][i] = ' ';
            }
            else {
                // At the last column right() does not move, so further bytes overwrite that same
                // cell.
                line[cursor.y][cursor.x] = b;
                cursor.right();
            }
        }

        if (lineDisplay == null)
            return;
        // Both full rows are sent on every call, even when only the cursor moved.
        lineDisplay.setText(line[0], line[1], 0, 0);
    }

    private void open() {
        int err = lineDisplay.open(1, "localhost");
        if (err !=0 ) {
            Log.e("VR200 Line Display", "Display open error code:"+err);
            return;
        }

        // Wakeup line display (if sleeping)
        lineDisplay.setSleep(1);
        lineDisplay.setBacklight(2);

        // Set only after open returned zero.
        vfdEnabled = true;
    }

    @Override
    public void reopen(int delay) {
        if (instance == null)   // Line Display not present
            return;
        close();
        open();
    }


    @Override
    public void close() {
        if (instance == null)   // Line Display not present
            return;
        if (lineDisplay == null)
            return;
        lineDisplay.setSleep(2);
        lineDisplay.close();
    }

    public static VR200LineDisplay create(Context c) {
        instance = new VR200LineDisplay();
        instance.context = c;
        return instance;
    }

    public void destroy() {
        if (instance == null)   // Line Display not present
            return;
        close();
        instance = null;
    }

}
