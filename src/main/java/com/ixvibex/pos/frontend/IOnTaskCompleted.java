/*
 * Callback receiving a message string when a task completes.
 */
package com.ixvibex.pos.frontend;

public interface IOnTaskCompleted{
    void onTaskCompleted(String msg);
}
