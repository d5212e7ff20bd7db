/*
 * Inflates a loading panel that shows either a spinning progress image with tip text or a failed
 * state with a reload button. startLoading and stopLoading swap the two sub-layouts and start or
 * clear the animation. The reload button asks the given callback to reload, then switches back to
 * loading.
 */
package com.galsavan.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.cloud.R;

public class LoadingView extends RelativeLayout {
	private Animation anim;
	private ImageView loadingImageView;
	private View loadingView;
	private View loadingFailedView;
	private TextView tvTips;
	/**
	 * Shown by setTips when it is given null, as LoadingViewManager.show() does.
	 */
	private final String DEFAULT_TIPS = "加载中...";
	public LoadingView(Context context,AttributeSet attrs, final LoadingViewManager.LoadFailedCallBack back) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // its newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.gzysdk_loading_progress_76, this,
                true);
        loadingImageView = (ImageView) view.findViewById(R.id.loading_progressBar);
        anim = AnimationUtils.loadAnimation(context, R.anim.loading_progress_76);
        loadingView = view.findViewById(R.id.layout_loading);
        loadingFailedView = view.findViewById(R.id.layout_loading_failed);
        ImageView imgReLoading = (ImageView) view.findViewById(R.id.img_reLoading);
        imgReLoading.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a callback the click does nothing and the failed state stays.
				if(back != null){
					back.reLoad();
					startLoading();
				}
					
			}
		});
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        tvTips.setTextColor(context.getResources().getColor(R.color.home_page_text_ps));
    }
	public LoadingView(Context context, final LoadingViewManager.LoadFailedCallBack back) {
		 this(context,null,back);
	}
	public void startAnimation(){
		if(loadingImageView != null&&anim != null)
			loadingImageView.startAnimation(anim);
	}
	public void stopAnimation(){
		if(loadingImageView != null)
			loadingImageView.clearAnimation();
	}
	public void setTips(String tips){
		tips = tips == null ? DEFAULT_TIPS:tips;
		tvTips.setText(tips);
	}
	/**
	 * The failed panel with its reload button replaces the spinner, which stops animating.
	 */
	public void stopLoading() {
		loadingView.setVisibility(View.GONE);
		loadingFailedView.setVisibility(View.VISIBLE);
		stopAnimation();	
	}
	public void startLoading() {
		loadingFailedView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		startAnimation();
	}
}
