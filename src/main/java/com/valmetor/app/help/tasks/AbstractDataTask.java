/*
 * Base for background jobs whose work, handle, returns a map of results. doRequest wraps handle in
 * a fresh GenericDataTask, attaches the stored TaskDataAdapter if one is set and executes it with
 * the given params. A new request first cancels the previous task of the same instance.
 * newInstance builds a subclass through its public one-argument Context constructor.
 */
package com.valmetor.app.help.tasks;

import android.content.Context;

import com.valmetor.app.help.basetask.GenericDataTask;
import com.valmetor.app.help.basetask.TaskDataAdapter;
import com.valmetor.app.help.basetask.TaskParams;

import java.lang.reflect.Constructor;
import java.util.Map;

public abstract class AbstractDataTask {

	protected Context mContext;
	private GenericDataTask task;

	private TaskDataAdapter taskDataListener;

	public AbstractDataTask(Context context) {
		super();
		this.mContext = context;
	}

	public static AbstractDataTask newInstance(Class<?> cls, Context context) {
		try {
			Constructor<?> cts = cls.getConstructor(Context.class);
			return (AbstractDataTask) cts.newInstance(context);
		} catch (Exception e) {
			// Any reflection failure, such as a class lacking that constructor, is rethrown as
			// IllegalArgumentException wrapping the cause.
			throw new IllegalArgumentException(e);
		}
	}

	protected abstract Map<String, Object> handle(TaskParams... params);

	public void doRequest(TaskParams taskParams) {
		if (task != null) {
			task.cancel(true);
		}
		this.task = new GenericDataTask() {
			@Override
			protected Map<String, Object> _doInBackground(
					TaskParams... taskParams) {
				return AbstractDataTask.this.handle(taskParams);
			}
		};
		// The listener is read at this point, so one set after doRequest reaches only later
		// requests.
		if (taskDataListener != null) {
			task.setListener(getTaskDataListener());
		}
		task.execute(taskParams);
	}

	public void setTaskListener(TaskDataAdapter taskListener) {
		this.taskDataListener = taskListener;
	}

	public TaskDataAdapter getTaskDataListener() {
		return this.taskDataListener;
	}

	public Context getContext() {
		return this.mContext;
	}
}
