/*
 * Wraps BaseAsyncTask so callers supply behaviour through callbacks instead of subclassing. A
 * DealManager's doInBackground runs on the worker thread, and its onDealResult receives that
 * return value once the task completes. An optional DealProgress receives the values sent through
 * progressToUiThread. Handlers may be given to a constructor or set later, but must be in place
 * before execute.
 */
package com.galsavan.cloud.Task;

import com.galsavan.cloud.BaseClass.BaseAsyncTask;

public final class CommonAsyncTask extends BaseAsyncTask
{
	public interface DealManager
	{
		//Object[]是params
		Object doInBackground(Object... params);
		void onDealResult(Object result);
	}
	public interface DealProgress
	{
		void onProgressUpdate(Object... values);
	}
	public CommonAsyncTask(){};
	public CommonAsyncTask(DealManager dm){this.dealManager = dm;};
	public CommonAsyncTask(DealManager dm, DealProgress dp){this.dealManager = dm;dealProgress = dp;}
	/**
	 * 动态设置一个dealManager;
	 * @param dm
	 */
	public void setDealManager(DealManager dm){this.dealManager = dm;}

	/**
	 * 动态设置一个dealProgress;
	 * @param dp
	 */
	public void setDealProgress(DealProgress dp){this.dealProgress = dp;}
	private DealManager dealManager;
	private DealProgress dealProgress;
	@Override
	protected final Object doInBackground(Object... params)
	{
		// Without a DealManager the background step does nothing and onPostExecute receives null.
		if(dealManager != null)
		return dealManager.doInBackground(params);
		return null;
	}

	/**
	 * 调用本方法会要求UI去更新进度条的进度;
	 * @param progress
	 */
	public final void progressToUiThread(int progress){publishProgress(progress);}

	@Override
	protected final void onPostExecute(Object result)
	{
		if(dealManager != null)
		dealManager.onDealResult(result);
		// Runs after the result callback, so the waiting state ends only once the result has been
		// handled.
		cancelWaiting();
	}

	/**
	 *此方法由于导致UI进行进度条更新;
	 */
	@Override
	protected final void onProgressUpdate(Object... values)
	{
		if(dealProgress != null)
			dealProgress.onProgressUpdate(values);
	}
}
