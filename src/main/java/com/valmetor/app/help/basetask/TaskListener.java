/*
 * Callbacks for a GenericTask's life cycle, with completion reported as a TaskResult code.
 */
package com.valmetor.app.help.basetask;

public interface TaskListener {
    public void onPreExecute(GenericTask task);

    public void onPostExecute(GenericTask task, TaskResult result);

    public void onProgressUpdate(GenericTask task, Object param);

    public void onCancelled(GenericTask task);

    public String getName();
}
