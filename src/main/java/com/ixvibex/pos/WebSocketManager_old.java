package com.ixvibex.pos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WebSocketManager_old {
    /*
     * Status indicators
     */
    static final int DOWNLOAD_FAILED = -1;
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * With core size equal to the maximum, the keep-alive time never retires the single thread.
     */
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * One core and one maximum thread mean tasks run one at a time, in the order they are queued.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = 1;
    /*
     * Creates a single static instance of WebSocketManager_old
     */
    private static WebSocketManager_old sInstance = null;
    /*
     * Constants for indicating the state of the download
     */
    static final int DOWNLOAD_STARTED = 1;
    static final int DOWNLOAD_COMPLETE = 2;
    static final int DECODE_STARTED = 3;
    static final int TASK_COMPLETE = 4;
    // A queue of Runnables for the thread pool
    private final BlockingQueue<Runnable> mWebSocketWorkQueue;
    // A queue of pending WebSocketTasks
    private final Queue<WebSocketTask> mWebSocketTaskWorkQueue;
    // A managed pool of background threads
    private final ThreadPoolExecutor mDownloadThreadPool;
    private Handler mHandler;

    static {
        // Built in the static initializer, so the instance exists as soon as the class loads.
        sInstance = new WebSocketManager_old();
    }

    /**
     * Returns the WebSocketManager_old object
     * @return The global WebSocketManager_old object
     */
    public static WebSocketManager_old getInstance() {
        return sInstance;
    }

    /**
     * Constructor for the singleton
     */
    WebSocketManager_old() {
        mWebSocketWorkQueue = new LinkedBlockingQueue<Runnable>();
        mWebSocketTaskWorkQueue = new LinkedBlockingQueue<WebSocketTask>();
        mDownloadThreadPool = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                mWebSocketWorkQueue);

        // Bound to the main looper, so messages are handled on the UI thread whichever thread
        // sends them.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message inputMessage) {
                // The message obj must be a WebSocketTask; any other type throws
                // ClassCastException.
                WebSocketTask webSocketTask = (WebSocketTask) inputMessage.obj;
            }
        };
    }
}
