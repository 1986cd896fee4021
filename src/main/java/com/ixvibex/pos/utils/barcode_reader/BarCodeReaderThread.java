/*
 * Polls the scanner's port in a loop with a 500 ms read timeout and joins the chunks until a line
 * ending arrives or a read returns nothing. Each finished code is posted to the main thread,
 * appended to the EditText, and followed by an Enter key-down event sent to it. While the port is
 * null or sleep() has been called, the loop waits 500 ms per pass; end() stops it after the
 * current pass.
 */
package com.ixvibex.pos.utils.barcode_reader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.IOException;

public class BarCodeReaderThread extends Thread
{
    BarCodeReader serialScanner;
    /**
     * Set by end, sleep and wake from other threads and read on every pass of the loop.
     */
    boolean running = true;
    boolean sleeping = false;
    EditText et;

    public BarCodeReaderThread (BarCodeReader serialScanner, EditText et) {
        this.serialScanner = serialScanner;
        this.et = et;
    }

    @Override
    public void run()
    {
        byte[] input = new byte[65536];
        // Chunks of one scanned code are collected here until the code is complete.
        StringBuilder pending = new StringBuilder();

        while(running) {
            if(serialScanner.port != null && !sleeping) {
                try {
                    final int nb = serialScanner.read(input, 500);
                    if (nb > 0) {
                        // Decodes the buffer with the platform default charset and keeps the first
                        // nb characters.
                        String data = new String(input).substring(0, nb);
                        Log.d(BarCodeReaderThread.class.getSimpleName(), data);
                        pending.append(data);
                    }
                    // A code is complete when a line ending arrives or no more data follows.
                    final int len = pending.length();
                    final boolean ended = len > 0
                            && (pending.charAt(len - 1) == '\n' || pending.charAt(len - 1) == '\r');
                    // With reads of "12345" and then "678\r\n", the ending flushes "12345678\r\n";
                    // with "12345" followed by a timeout that returns 0, "12345" is flushed alone.
                    if (len > 0 && (nb <= 0 || ended)) {
                        // Line endings are dropped, so a lone "\r\n" gives an empty string and
                        // nothing is posted.
                        final String finalStr = pending.toString().replace("\r", "").replace("\n", "");
                        pending.setLength(0);

                        if (finalStr.length() > 0) {
                            // The EditText is changed only on the main thread, through this
                            // handler.
                            Handler h = new Handler(Looper.getMainLooper());
                            h.post(new Runnable() {
                                @Override
                                public void run() {
                                    et.requestFocus();
                                    et.setText(et.getText().toString()+finalStr);
                                    /* simulate a key enter pressed to insert newly read item */
                                    et.dispatchKeyEvent(
                                            new KeyEvent (0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // An IOException ends the loop for good; the thread is not restarted here.
                    running = false;
                    e.printStackTrace();
                }
            } else {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void end() {
        running = false;
    }
    /**
     * Unlike Thread.sleep(long) called in run, this only pauses reading until wake is called.
     */
    public void sleep() {
        sleeping = true;
    }
    public void wake() {
        sleeping = false;
    }
}
