/*
 * Three callbacks that TaskThread calls in order: setup, background work, result.
 */
package com.ixvibex.pos.utils.task;

public interface AsyncTaskInterface {
    void onPreExecute();
    Object doInBackground();
    void onPostExecute(Object result);
}
