/*
 * Base for background tasks that turn a loading indicator on before running, and that can tear
 * down the dialog, indicator and request map when waiting is cancelled; doInBackground and
 * onPostExecute do nothing here.
 */
package com.galsavan.cloud.BaseClass;

import android.app.Dialog;
import android.os.AsyncTask;

import com.galsavan.cloud.views.LoadingViewManager;

import java.util.Map;

public class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

	protected String resultText = "操作取消";
	public Dialog loadingDialog;
	public LoadingViewManager loadingViewMgr;
	public boolean isNeedSessionId;
	protected Map<String , String> map;
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	
		if(loadingViewMgr != null){
			loadingViewMgr.setLoading(true);
		}

	}

	public void cancelByDialog() {}
	/**
	 * Each step checks for null, so this may run whether or not a dialog, manager or map was set;
	 * the map is emptied and then dropped.
	 */
	public void cancelWaiting(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if(loadingViewMgr != null){
			loadingViewMgr.cancel();
			loadingViewMgr.setLoading(false);
		}
		if(map != null){
			map.clear();
		}
		map = null;
	}
	
	@Override
	protected void onPostExecute(Object result) {		
	}

}
