/*
 * Places a loading overlay over an Activity's content, limited vertically to the gap between two
 * marker views. setTopLimit waits until layout has produced a non-zero bottom, then builds the
 * overlay and either shows it or hides it, depending on whether cancel ran first. show and cancel
 * toggle the overlay's visibility and the spinner. They also record the tips and the cancel state,
 * so a call made before the overlay exists still applies once it is built.
 */
package com.galsavan.cloud.views;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galsavan.cloud.R;

@SuppressWarnings("deprecation")
public class LoadingViewManager {
	public static final int GET_TOP = 1;
	public static final int GET_BOTTOM = -1;
	private Activity mActivity;
	private Window mWindow;
	private RelativeLayout mLoadingRootView;
	LoadingView  mLoadingView;
	private boolean isLoading;
    /**
     * -1 means no custom background. It is read only in createLoadingView, so it must be set
     * before the overlay is built.
     */
    private int backRes = -1;
	private LoadFailedCallBack loadFailedCallBack;
	private int windowHeight;
	/**
	 * Set by cancel and cleared by show; setTopLimit reads it to decide whether the newly built
	 * overlay starts visible.
	 */
	boolean isCancel;
	String mTips;

	public LoadingViewManager(Activity activity,final LoadFailedCallBack loadFailedCallBack) {
		mActivity = activity;
		windowHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        this.loadFailedCallBack = loadFailedCallBack;
        mLoadingView = new LoadingView(mActivity,loadFailedCallBack);
        mWindow = mActivity.getWindow();
	}

	/**
	 * 创建Loading布局
	 */
	final void createLoadingView(int left, int top, int right, int bottom) {
		// A new root is added to the window content each time this runs. A full-size backdrop
		// fills it minus the given margins, and the LoadingView sits centred on top.
		mLoadingRootView = new RelativeLayout(mActivity);
		mLoadingRootView.setBackgroundResource(R.color.none);

		// 设置最底层布局
		ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mWindow.addContentView(mLoadingRootView, rootParams);

		// 设置Loading背景布局
		Button bg = new Button(mActivity);
		RelativeLayout.LayoutParams alphaParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		alphaParams.setMargins(left, top, right, bottom);
		mLoadingRootView.addView(bg, alphaParams);

		// 将Loading布局居中添加至最底层布局
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLoadingRootView.addView(mLoadingView, params);
		if(backRes != -1){
			bg.setBackgroundResource(backRes);
			mLoadingView.setBackgroundResource(backRes);
		}else{
			mLoadingView.setBackgroundResource(R.color.white);
			bg.setBackgroundResource(R.color.bg_loading_view);
		}
	}

	public void setTopLimit(final View topView, final View bottomView, final View maxBottomView){
		if(topView == null || bottomView == null) 
			return;
		final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {  
            @Override  
            public void run() {  
            	// A zero screen bottom counts as not laid out yet, so this polls every 100 ms until
            	// layout; a limit of 0 is accepted.
            	int top = getLimit(topView);
        		int bottom = getLimit(bottomView);
        		int screenBottom = maxBottomView.getBottom();
        		// 布局尚未完成时稍后重试
        		if(screenBottom == 0){
        			handler.postDelayed(this, 100);
        			return;
        		}
				// The bottom margin is the distance from bottomView's limit to screenBottom; e.g.
				// a top of 120, a bottom limit of 900 and a screenBottom of 1000 give margins of
				// 120 at the top and 100 at the bottom.
				createLoadingView(0, top, 0, screenBottom - bottom);
				if(!isCancel){
					// Reuses the tips from the last show call, which may have run before the
					// overlay existed.
					show(mTips);
					mLoadingView.startLoading();
				}else{
					cancel();
				}
            }  
        }, 100); 
	}
	/**
	 * A tag of GET_TOP picks the view's top and GET_BOTTOM its bottom. Any other Integer gives 0,
	 * and a missing or non-Integer tag falls back to the top.
	 */
	final int getLimit(View limitView){
		Object tag = limitView.getTag();
		int limit = 0;
		if(tag instanceof Integer){
			int tag_int = (Integer)tag;
			if(tag_int == GET_TOP){
				limit = limitView.getTop();
			}else if (tag_int == GET_BOTTOM){
				limit = limitView.getBottom();
			}
		}else{
			limit = limitView.getTop();
		}
		return limit;
	}
	public void stopLoading() {
		mLoadingView.stopLoading();
	}
	
	public void show() {
		show(null);
	}
	
	public void show(String tips) {
		// Clearing the flag first lets a show that comes before the delayed overlay creation still
		// take effect.
		isCancel = false;
		if (mLoadingRootView != null) {
			mLoadingRootView.setVisibility(View.VISIBLE);
			if (mLoadingView != null) {
				mLoadingView.startAnimation();
				mLoadingView.setTips(tips);
			}
		}
		mTips = tips;
	}
	public boolean isShowing(){
		// INVISIBLE still counts as showing; only GONE, as set by cancel, or having no overlay yet
		// counts as hidden.
		return mLoadingRootView != null && mLoadingRootView.getVisibility() != View.GONE;
	}
	public void dismiss(){
		cancel();
	}
	public void cancel() {
		cancel(true);
	}

	private void cancel(boolean isCancel) {
		this.isCancel = isCancel;
		if (mLoadingRootView != null) {
			mLoadingRootView.setVisibility(View.GONE);
			if (mLoadingView != null) {
				mLoadingView.stopAnimation();
			}
		}
	}
	
	public void releaseAll() {
	}

	public void release() {
		mActivity = null;
	}
	
	public void release(Activity activity) {
	}
	public void setBackgroundResource(int backgroundResource){
		backRes = backgroundResource;
	}
	/**
	 * 是否正在加载数据
	 * @return
	 */
	public boolean isLoading(){
		// Independent of the overlay: only setLoading changes this flag.
		return isLoading;
	}
	public void setLoading(boolean isLoading){
		this.isLoading = isLoading;
	}
	public interface LoadFailedCallBack{
		void reLoad();
	}
}
