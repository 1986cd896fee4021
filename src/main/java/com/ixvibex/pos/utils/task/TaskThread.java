/*
 * Runs a task in three stages: onPreExecute on the calling thread, doInBackground on a fresh
 * single-thread executor, then onPostExecute posted to the main looper with the value
 * doInBackground returned.
 */
package com.ixvibex.pos.utils.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class TaskThread implements AsyncTaskInterface {
    private ExecutorService executor;
    /**
     * Written by the worker thread and read later by the main-thread callback.
     */
    private Object result;

    public void execute() {
        doWork();
    }

    public boolean executeAndWait(int timeout) {
        doWork();

        executor.shutdown();
        try {
            // Shutdown accepts no new work but lets the queued task run; true means doInBackground
            // ended within timeout milliseconds, while onPostExecute may still be waiting on the
            // main thread.
            return executor.awaitTermination(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void doWork() {
        onPreExecute();

        executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new Runnable() {
            @Override
            public void run() {
                result = doInBackground();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
