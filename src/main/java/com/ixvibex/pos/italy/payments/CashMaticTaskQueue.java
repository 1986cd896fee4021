/*
 * Keeps one queue per device type and moves commands through it. add stores a command byte and
 * start sets the callback and opens the gate. sendNext posts the head command to the main-thread
 * Handler, which builds and runs a CashMaticAsyncTask. That task answers through manageReply,
 * which forwards the reply and sends the next command. running and waitingReply are the shared
 * gates, guarded by the instance lock, and nothing leaves before start.
 */
package com.ixvibex.pos.italy.payments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends the commands of one device type one at a time: the next command leaves when the reply to
 * the previous one has reached the callback. A status poll (0x2C) waits POLL_DELAY before it
 * leaves. One queue per device type.
 */
public class CashMaticTaskQueue implements CashMaticCallback {
    private static final long POLL_DELAY = 500;
    /**
     * Keyed by device type and only touched inside the static synchronized getInstance, so two
     * callers asking for the same type share one queue.
     */
    private static final HashMap<Integer, CashMaticTaskQueue> queues = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Byte> commands = new ArrayList<>();
    private final int type;
    private Context context;
    private CashMaticCallback callback;
    private boolean running;
    private boolean waitingReply;

    private CashMaticTaskQueue(int type) {
        this.type = type;
    }

    public static synchronized CashMaticTaskQueue getInstance(Context context, int type) {
        CashMaticTaskQueue queue = queues.get(type);
        if (queue == null) {
            queue = new CashMaticTaskQueue(type);
            queues.put(type, queue);
        }
        // Each call replaces the context, so tasks posted later use the one from the latest
        // getInstance.
        queue.context = context;
        return queue;
    }

    public synchronized void newQueue() {
        commands.clear();
        handler.removeCallbacksAndMessages(null);
        waitingReply = false;
    }

    public synchronized void add(byte command) {
        commands.add(command);
        sendNext();
    }

    public synchronized void start(CashMaticCallback callback) {
        this.callback = callback;
        running = true;
        sendNext();
    }

    public synchronized void stop() {
        running = false;
        commands.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void sendNext() {
        if (!running || waitingReply || commands.isEmpty())
            return;
        final byte command = commands.remove(0);
        // Set before posting, so an add arriving during the poll delay finds waitingReply true and
        // leaves its command queued.
        waitingReply = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CashMaticAsyncTask task = new CashMaticAsyncTask(CashMaticTaskQueue.this);
                task.setType(type);
                task.setPaymentParameters(context, command);
                task.execute();
            }
        }, command == CashMatic.Command.CMD_TRANSACTION_STATUS ? POLL_DELAY : 0);
    }

    @Override
    public void manageReply(byte command, byte[] response, int type) {
        CashMaticCallback target;
        synchronized (this) {
            // Cleared even after stop, so a later start can send again; the callback then runs
            // outside the lock, so other threads calling add or stop are not blocked while it
            // works.
            waitingReply = false;
            if (!running)
                return;
            target = callback;
        }
        target.manageReply(command, response, type);
        synchronized (this) {
            sendNext();
        }
    }
}
