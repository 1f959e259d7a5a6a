package com.valmetor.app.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** An asynchronous task that runs doInBackground() on a shared thread pool
 * and delivers the result on the main thread.
 * */
public abstract class AsyncTask<Params, Result> {
	
	@Override
	public final String toString() {
		return  "CurrentTask:" + (mCurrentTask!=null?mCurrentTask.toString():"null") + " | Tasks:" + mRunnableStack.toString();
	}
	/** The source informations of task.*/
	private class Task extends Thread{
		@Override
		public String toString() {
			return "Task [e=" + (e==null?"null":e.getMessage()) + ", t=" + t + ", what=" + what + "]";
		}
		AppException e;
		Result t;
		int what;
		Params[] params;
		// Set by cancle(): this task delivers no result, whatever execute() does to isCancled later.
		volatile boolean cancled;
		// The pool thread that runs this task, which cancle() interrupts.
		Thread runner;
		public Task(AppException e, Result t, int what, Params... params) {
			super();
			this.e = e;
			this.t = t;
			this.what = what;
			this.params=params;
		}
		/**
		 * A task is pushed only when a pool thread runs it. Queued tasks cannot be cancelled
		 * through the stack.
		 */
		public void run() {
			runner=Thread.currentThread();
			mRunnableStack.add(this);
			try {
				mCurrentTask=this;
				t=doInBackground(what, params);
			} catch (Exception ex) {
				e=AppException.e(ex);
			}
			mRunnableStack.remove(this);
			mCurrentTask=null;
			Message msg=mHandler.obtainMessage();
			msg.obj=this;
			// A null result, or a what of -1, makes arg1 -1, which is read as failure on delivery.
			msg.arg1=(t==null?-1:what);
			msg.what=what;
			
			// A single cancle() call suppresses results from all tasks of this instance until
			// execute() clears the flag. A task that cancle() marked never delivers.
			if(!isCancled && !cancled)
			msg.sendToTarget();
		};
	}
	/**
	 * The Handler binds to the constructing thread's looper, so results reach the main thread only
	 * if the instance is built there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler =new Handler() {
		public void handleMessage(android.os.Message msg) {
			boolean isSuccess=(msg.arg1!=-1);
			Task task=(Task) msg.obj;
			if(!isSuccess){
				Log.w("AsyncTask", "this has a Exception in task ["+task.toString()+"]");
			}
			onPreResult(isSuccess, msg.what);
			// Failure without an exception means doInBackground returned null.
			if(msg.arg1==-1){
				if(task.e!=null){
					if(isToastException)
					task.e.makeToast(BaseApplication.gApp);
					Log.w("AsyncTask", task.e.toString());
				}else{
					Log.e("AsyncTask", "Please check your code in the method of doInBackground whether it has returned with null");
				}
			}else{
				onResult(task.what,task.t);
			}
		};
	};
	
	private static Executor mPool;
	/** Creates the shared thread pool on first use.
	 * */
	public AsyncTask() {
		// This pool is static to AsyncTask and separate from the one in AsyncHttpTask. It caps
		// concurrent tasks at 5.
		if(mPool==null){
			mPool=Executors.newFixedThreadPool(5);
		}
	}
	/** To execute the task with no parameter*/
	public final void execute(){
		execute((Params[])null);
	}
	/** To execute the task with no parameter*/
	public final void execute(int what){
		execute(what,(Params[])null);
	}
	/** To execute the task with the what value 0.
	 * @param params The parameters passed to doInBackground()
	 */
	public final void execute(Params... params){
		execute(0,params);
	}
	/** To execute the task. Calls onPreExecute(), then runs the task on the thread pool.
	 * @param params The parameters passed to doInBackground()
	 * */
	public final void execute(int what,Params... params){
		onPreExecute(what);
		// Clears the cancel flag; the toast setting stays as setToastException() left it.
		isCancled=false;
		Task task=new Task(null, null, what,params);
		mPool.execute(task);
	}
	/** Called on the calling thread before the task is queued.*/
	protected void onPreExecute(int what){};
	/** Called on the main thread with a non-null result.*/
	protected void onResult(int what,Result result){};
	/** Interrupts all running tasks and stops delivering their results.
	 * <p>{@code onCancled()} is called for each removed task.</p>*/
	public final void cancle(){
		isCancled=true;
		// Repeatedly removes index 0 until the stack is empty.
		while(!mRunnableStack.isEmpty()){
			try {
				Task task=mRunnableStack.remove(0);
				if(task!=null){
					task.cancled=true;
					task.runner.interrupt();
					onCancled(task.what);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/** Interrupts the running tasks with the given what value.
	 * <p>{@code onCancled()} is called for each removed task.</p>*/
	public final void cancle(int what){
		// Iterates from the end so that remove() does not skip entries. isCancled is not set, so
		// tasks with other what values still deliver results.
		for(int i=mRunnableStack.size()-1;i>=0;i--){
			try {
				Task task=mRunnableStack.get(i);
				if(task!=null && task.what==what){
					task.cancled=true;
					task.runner.interrupt();
					mRunnableStack.remove(task);
					onCancled(task.what);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/** Called on invoke method of cancle() with the specified task. */
	protected void onCancled(int what){};
	
	private Task mCurrentTask;
	private Stack<Task> mRunnableStack=new Stack<Task>();
	protected abstract Result doInBackground(int what,Params... params) throws AppException;
	private volatile boolean isCancled;
	private boolean isToastException=true;
	/** Set toastException.
	 * 
	 * @param isToast whether to toast or not
	 * @return this instance.which you can using to call other methods after modifying the value of isToastException.
	 * */
	public final AsyncTask<Params, Result> setToastException(boolean isToast){
		isToastException=isToast;
		return this;
	}
	/** Return the value of toastException.*/
	public final boolean isToastException(){
		return isToastException;
	}
	/** Called before onResult().
	 * @param isSuccess The behaviour is success or fail.
	 * @param what The mark of task*/
	protected void onPreResult(boolean isSuccess, int what) {}
	public void setCancled(boolean isCancled) {
		this.isCancled = isCancled;
	}
	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
