/*
 * Implements the four life-cycle callbacks of TaskDataListener as empty methods, so subclasses
 * override only what they need; getName stays abstract and must be supplied.
 */
package com.valmetor.app.help.basetask;

import java.util.Map;

public abstract class TaskDataAdapter implements TaskDataListener {

    @Override
    public void onPreExecute(GenericDataTask task) {
    }

    @Override
    public void onPostExecute(GenericDataTask task, Map<String, Object> retMap) {

    }

    @Override
    public void onProgressUpdate(GenericDataTask task, Object param) {

    }

    @Override
    public void onCancelled(GenericDataTask task) {

    }

    public abstract String getName();
}
