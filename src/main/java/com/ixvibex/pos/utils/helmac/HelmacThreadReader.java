/*
 * Background loop that polls the scanner port every half second and types each chunk of scanned
 * text into an EditText on the UI thread, followed by an Enter key press. end stops the loop,
 * while sleep and wake pause and resume reading without ending the thread.
 */
package com.ixvibex.pos.utils.helmac;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.IOException;

public class HelmacThreadReader extends Thread {

    HelmacQRCodeUtils serialScanner;
    EditText et;
    Activity activity;
    boolean running = true;
    boolean sleeping = false;

    public HelmacThreadReader(HelmacQRCodeUtils serialScanner, EditText et, Activity act) {
        this.serialScanner = serialScanner;
        this.et = et;
        this.activity = act;
    }

    @Override
    public void run() {
        // Reused for every read, so bytes past the current length may be left from earlier reads.
        byte[] buffer = new byte[65536];

        while (running) {
            if (serialScanner.port == null || sleeping) {
                try {
                    sleep(500);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            } else {
                try {
                    int len = serialScanner.read(buffer, 500);

                    if (len > 0) {
                        // The whole buffer is decoded and then cut to len characters, which
                        // matches the bytes read as long as each byte decodes to one character.
                        String data = new String(buffer);
                        String str = data.substring(0, len);

                        Log.d("HelmacThreadReader", str);

                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                et.requestFocus();
                                et.setText(et.getText().toString() + str);
                                // The synthetic Enter key-down lets whatever handles Enter on the
                                // field process the scan.
                                et.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
                            }
                        });
                    }
                } catch (IOException ioe) {
                    // Ends the thread for good; a new reader must be started to resume.
                    running = false;
                    ioe.printStackTrace();
                }
            }
        }

    }

    /**
     * Takes effect at the next loop check, up to about half a second later.
     */
    public void end() {
        running = false;
    }

    /**
     * Only sets the flag; the sleep(500) call in run resolves to Thread.sleep(long), not this
     * method.
     */
    public void sleep() {
        sleeping = true;
    }

    public void wake() {
        sleeping = false;
    }

}
