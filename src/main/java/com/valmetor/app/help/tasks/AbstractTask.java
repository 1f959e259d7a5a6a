/*
 * Base for background jobs whose handle returns a TaskResult code. doRequest cancels any task
 * still held, wraps handle in a new GenericTask, attaches the stored TaskAdapter when present and
 * executes it with the given params. newInstance creates a subclass by reflection through its
 * public constructor taking one Context.
 */
package com.valmetor.app.help.tasks;

import android.content.Context;

import com.valmetor.app.help.basetask.GenericTask;
import com.valmetor.app.help.basetask.TaskAdapter;
import com.valmetor.app.help.basetask.TaskParams;
import com.valmetor.app.help.basetask.TaskResult;

import java.lang.reflect.Constructor;

public abstract class AbstractTask {
	
	protected Context mContext;
	private GenericTask task;

	private TaskAdapter taskListener;

	public AbstractTask(Context context) {
		super();
		this.mContext = context;
	}

	public static AbstractTask newInstance(Class<?> cls,Context context) {
		try {
			Constructor<?> cts = cls.getConstructor(Context.class);
			return (AbstractTask) cts.newInstance(context);
		} catch (Exception e) {
			// A missing constructor, an abstract class or a failing constructor all surface as
			// IllegalArgumentException around the original cause.
			throw new IllegalArgumentException(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected abstract TaskResult handle(TaskParams... params);

	@SuppressWarnings("unchecked")
	public void doRequest(TaskParams taskParams) {
		if (task != null) {
			task.cancel(true);
		}
		this.task = new GenericTask() {
			protected TaskResult _doInBackground(TaskParams... taskParams) {
				return AbstractTask.this.handle(taskParams);
			}
		};
		// setTaskListener must come before doRequest for this run to report to that listener.
		if (taskListener != null) {
			task.setListener(getTaskListener());
		}
		task.execute(taskParams);
	}

	public void setTaskListener(TaskAdapter taskListener) {
		this.taskListener = taskListener;
	}

	public TaskAdapter getTaskListener() {
		return this.taskListener;
	}

	public Context getContext() {
		return this.mContext;
	}

}
