/*
 * Lazily created shared Observable that tasks register with. cancelAll marks it changed and sends
 * CANCEL_ALL to every registered observer, and each observer decides how to react.
 */
package com.valmetor.app.help.basetask;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class TaskManager extends Observable {
    public static final Integer CANCEL_ALL = 1;
    private static final String TAG = "TaskManager";
    private static TaskManager taskManager;

    public void cancelAll() {
        Log.i(TAG, "All task Cancelled.");
        // Without setChanged first, notifyObservers would send nothing.
        setChanged();
        notifyObservers(CANCEL_ALL);
    }

    public void addTask(Observer task) {
        super.addObserver(task);
    }

    public static TaskManager getInstance() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }
}
