/*
 * Callbacks through which a GenericDataTask reports its life cycle, with the finished result
 * delivered as a map from names to values.
 */
package com.valmetor.app.help.basetask;

import java.util.Map;

public interface TaskDataListener {
    public void onPreExecute(GenericDataTask task);

    public void onPostExecute(GenericDataTask task, Map<String, Object> retMap);

    public void onProgressUpdate(GenericDataTask task, Object param);

    public void onCancelled(GenericDataTask task);

    public String getName();
}
