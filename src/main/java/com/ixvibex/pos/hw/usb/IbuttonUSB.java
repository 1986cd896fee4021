/*
 * Reads an iButton reader that shows up as a Linux input device and turns its key events into key
 * strings for handleIbuttonEvent. askPermission finds the event node whose name matches the
 * reader, makes it readable through su when needed, and prepares the converter and the scan-code
 * list. openConnection calls it once and starts a thread that reads raw 16-byte input_event
 * records from that node. Key-release scan codes build up in the list until a question-mark code
 * followed by c or d ends a read, which is converted, reported and cleared. getInstance hands one
 * shared instance to all callers.
 */
package com.ixvibex.pos.hw.usb;

import android.content.Context;

import com.ixvibex.core.hw.usb.ScanCodeConverter;
import com.ixvibex.pos.hw.ibutton.Ibutton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

//classe per ibutton USB
public class IbuttonUSB extends Ibutton {

    /**
     * The /dev/input event node; askPermission sets it and the reader thread opens it.
     */
    File device;

    /**
     * The same name appears literally in the shell pipeline in rightFileFinder.
     */
    final static String IBUTTON_DEVICE_NAME = "SZLIF MSR R03";
    final static int SCAN_CODE_QUESTION_MARK = 53;
    final static int SCAN_CODE_d = 32;
    final static int SCAN_CODE_c = 46;

    private boolean isRunning = false;

    /**
     * Scan codes collected since the last completed read; it is created in askPermission, which
     * must succeed before the thread uses it.
     */
    ArrayList<Integer> list;
    ScanCodeConverter converter;
    boolean start;
    Thread thread;
    FileInputStream in;
    int id = -1;
    static IbuttonUSB instance;

    public static boolean isRunning() {
        if (instance == null)
            return false;
        return instance.isRunning;
    }

    public static IbuttonUSB getInstance(Context ctx) {
        if (instance == null)
            instance = new IbuttonUSB(ctx);
        return instance;
    }

    /**
     * Returns the shared instance, or null if no instance has yet been created with a context.
     */
    public static IbuttonUSB getInstance() {
        return instance;
    }

    IbuttonUSB(Context ctx) {
        super(ctx);
    }

    /**
     * Returns true only when the node was found and is readable and writable, either already or
     * after chmod through su; converter, list and isRunning are set only on those paths.
     */
    public boolean askPermission() throws IOException {
        try {
            String permissionStr = rightFileFinder();
            // Null means no input device with the reader's name was found.
            if (permissionStr == null)
                return false;
            String scannerPath = "/dev/input/" + rightFileFinder();


            if (scannerPath != "") {
                device = new File(scannerPath);
                if (device.canRead() && device.canWrite()) {
                    converter = new ScanCodeConverter();
                    list = new ArrayList<>();
                    isRunning = true;
                    return true;
                } else {
                    // Needs su at that path; the command's exit code and a new permission check
                    // together decide success.
                    Process su = Runtime.getRuntime().exec("/system/xbin/su");
                    String cmd = "chmod 666 " + scannerPath + "\n"
                            + " exit\n";
                    su.getOutputStream().write(cmd.getBytes());
                    // Closing su's input ends its command stream, so waitFor can return.
                    su.getOutputStream().close();
                    if ((su.waitFor() == 0) && device.canRead() && device.canWrite()) {
                        converter = new ScanCodeConverter();
                        list = new ArrayList<>();
                        isRunning = true;
                        return true;
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Runs a shell pipeline that lists the name file of each input event device under
     * /sys/class/input, joins each path line with the name that follows it, keeps the reader's
     * line and extracts the event number; a match on event3 returns "event3". Only the first
     * output line is read, and null is returned if there is none.
     */
    public String rightFileFinder() throws IOException {
        String out = null;
        String[] bashLine = {"/system/bin/sh", "-c", "busybox find /sys/class/input -path \\*event\\* -name name -follow -maxdepth 3 -exec ls {} + -exec cat {} + | busybox sed ':a;N;/name\\n/s/\\n/:/;ta;P;D' | grep \"SZLIF MSR R03\" | busybox sed -r 's/.*event([0-9]+).*/\\1/'"};
        try {
            Process process = Runtime.getRuntime().exec(bashLine);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            if (line != null) {
                out = "event" + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out;
    }

    @Override
    public void openConnection() {
        // A thread already exists, so the device is being read already.
        if (thread != null) {
            return;
        }
        try {
            // the reader's input device is looked for first; without it there is nothing to read
            if (device == null && !askPermission())
                return;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        in = new FileInputStream(device) {
                        };
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                        return;
                    }
                    start = true;
                    // struct input_event: type all'offset 8, code al 10, value al 12
                    byte input_event[] = new byte[16];
                    while (start) {
                        try {
                            // Each read fills one 16-byte record; the fields are then put together
                            // little-endian, lowest byte at the lowest offset.
                            in.read(input_event);

                            int value = (input_event[12 + 3] & 0xFF) << 24;
                            value += (input_event[12 + 2] & 0xFF) << 16;
                            value += (input_event[12 + 1] & 0xFF) << 8;
                            value += input_event[12];

                            int type = (input_event[8 + 1] & 0xFF) << 8;
                            type += input_event[8];

                            // Keeps only key events (type 1) whose value is 0, the key release, so
                            // each physical key press adds one scan code.
                            if ((type == 1) && value == 0) {
                                int scancode = (input_event[10 + 1] & 0xFF) << 8;
                                scancode += input_event[10];
                                list.add(scancode);
                            }

                            int size = list.size();
                            // A read is complete when the last two codes are the question mark
                            // followed by c or d; for example a list ending [..., 53, 46] is
                            // reported with "c", and the list is then cleared so the next read
                            // starts empty.
                            if (size > 1) {
                                if (list.get(size - 1) == SCAN_CODE_c && list.get(size - 2) == SCAN_CODE_QUESTION_MARK) {
                                    String key = converter.fromScanToString(list, 2, 3);
                                    if (list.get(size - 1) == SCAN_CODE_c)
                                        handleIbuttonEvent(key, "c");
                                    else if (list.get(size - 1) == SCAN_CODE_d)
                                        handleIbuttonEvent(key, "d");
                                    list.clear();
                                    continue;
                                } else if (list.get(size - 1) == SCAN_CODE_d && list.get(size - 2) == SCAN_CODE_QUESTION_MARK) {
                                    String key = converter.fromScanToString(list, 2, 3);
                                    if (list.get(size - 1) == SCAN_CODE_c)
                                        handleIbuttonEvent(key, "c");
                                    else if (list.get(size - 1) == SCAN_CODE_d)
                                        handleIbuttonEvent(key, "d");
                                    list.clear();
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            list.clear();
                        }
                    }
                }
            });
            thread.start();
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
        }
    }
}
